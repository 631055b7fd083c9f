/*
 * Holds player-screen state on top of ChannelsViewModel. A ChangeObserver registered in the
 * constructor copies the current playback target from CurrentProgramManager's channel holder into
 * playCommand, and onCleared removes it. Categories from the base class are mapped through
 * CategoryMapper and switched into paged data via PagedListMapper. The model also keeps the
 * selected programme and day index for the UI, and finds the default category from the selected
 * channel.
 */
package ru.bellevio.android.iptv.common.player;

import java.util.List;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagingData;

import app.channel.dao.CategoryDetails;
import app.channel.dao.CategoryMapper;
import app.channel.dao.ChannelsViewModel;
import app.player.internal.PagedListMapper;
import app.playback2.PlaybackTarget;
import app.playlist.ChangeObserver;

import ru.bellevio.android.iptv.common.CurrentProgramManager;

public final class VideoViewModel extends ChannelsViewModel {

    /**
     * A null value means no programme is selected, which is what hasSelectedTvg checks.
     */
    public MutableLiveData<SelectedTvg> selectedTvg = new MutableLiveData<>();
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public long selectedDayIndex = -1;
    public final LiveData<PagingData<CategoryDetails>> pages;

    public final MutableLiveData<PlaybackTarget> playCommand;

    private final ChangeObserver observer2;

    public static final int DEFAULT_INDEX = 0;

    public VideoViewModel(@NonNull Application application) {
        super(application);
        CurrentProgramManager currentProgramManager = CurrentProgramManager.getInstance();
        // Seeded with the current channel, so observers get a value before the holder next
        // changes.
        this.playCommand = new MutableLiveData<>(currentProgramManager.getCurrentChannel());
        // The holder belongs to a singleton that outlives this model, so this registration must be
        // undone in onCleared.
        this.observer2 = new ChangeObserver(playCommand, 3);
        currentProgramManager.getChannelHolder().addObserver(observer2);

        // Each time the mapped category list changes, switchMap replaces the paged source.
        this.pages = Transformations.switchMap(
                Transformations.map(categories, CategoryMapper.CATEGORIES_MAPPER),
                PagedListMapper.instance);
    }

    @Override
    @NonNull
    public String toString() {
        return "VideoViewModel{" +
                "\n_favorite=" + channelAvailable.getValue() +
                ",\n _pages=" + pages.getValue() +
                ",\n _playCommand=" + playCommand.getValue() +
                ",\n selectedTvg=" + selectedTvg.getValue() +
                ",\n _selectedDayIndex=" + selectedDayIndex +
                '}' + super.toString();
    }

    @Override
    protected Integer getDefaultCategoryIndex() {
        ChannelsViewModel.ChannelSelection liveData = selection.getValue();
        // Returns null when no channel is selected yet.
        if (liveData == null) {
            return null;
        }

        // The position of the selected channel's category in the category list, or null.
        List<CategoryDetails> list = categories.getValue();
        String category = liveData.channel.getCategory();
        if (list != null && category != null) {
            for (int i = 0; i < list.size(); i++) {
                // The category is matched by exact title and the first hit wins, e.g. a channel in
                // "News" against [Movies, News] returns 1.
                if (category.equals(list.get(i).getCategory().getTitle())) {
                    return i;
                }
            }
        }
        return null;
    }

    @Override
    public LiveData<PagingData<CategoryDetails>> getCategoriesAsPages() {
        return pages;
    }

    public boolean hasSelectedTvg() {
        return selectedTvg.getValue() != null;
    }

    public static final class SelectedTvg {

        public String title;
        public long start;
        public long end;
    }

    @Override
    protected void onCleared() {
        // Unregisters the observer added in the constructor, so the holder stops updating a
        // cleared model.
        CurrentProgramManager.getInstance().getChannelHolder().removeObserver(observer2);
    }
}
