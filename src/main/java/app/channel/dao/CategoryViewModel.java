/*
 * View model for a selected channel: it tracks the selected playback request and channel details,
 * looks up the matching playlist and loads the current program in the background. showPage
 * replaces the selection live data with one derived from the channel's database row, while
 * observeCategories and loadProgram turn a selection into live data. Program loads run on a
 * single-thread executor that is shut down when the view model is cleared.
 */
package app.channel.dao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.events.CastActionConsumer;
import app.shared.DefaultSupplier;
import app.playback2.PlaybackRequest;
import app.playlist.ActionDispatcher;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

public final class CategoryViewModel extends AndroidViewModel {
    private final DatabaseTasks repository;
    /**
     * One thread, so program loads run one after another rather than in parallel.
     */
    private final ExecutorService executor;
    protected final ChannelDao channelDao;
    private final PlaylistDao categoryDao;
    /**
     * Replaced by showPage, so observers of an earlier object stop getting updates and must read
     * the field again.
     */
    public LiveData<CategorySelection> selection;

    /**
     * Value carried by selection: the request to play, optional channel details and an icon that
     * starts null.
     */
    public static final class CategorySelection {
        @NonNull
        public PlaybackRequest playlist;
        @Nullable
        public Drawable icon;
        @Nullable
        public ChannelDetails channelGroup;

        public CategorySelection(@NonNull PlaybackRequest playlist, @Nullable ChannelDetails channelGroup) {
            this.playlist = playlist;
            this.channelGroup = channelGroup;
            icon = null;
        }
    }

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        this.executor = Executors.newFixedThreadPool(1);
        this.selection = new MutableLiveData<>();
        AppDatabase database = AppDatabase.getInstance(application);
        this.repository = new DatabaseTasks(application);
        this.channelDao = database.channelDao();
        this.categoryDao = database.playlistDao();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        // Each of these three calls pairs the default shared preferences with a supplier, a
        // consumer and a mapper for one setting.
        ru.bellevio.android.iptv.common.util.PreferenceLiveData.ofPreference(
                sp,
                new ActionDispatcher(application, 1),
                new CastActionConsumer(application, 1),
                ParentalControlLockTimePredicate.INSTANCE);
        ru.bellevio.android.iptv.common.util.PreferenceLiveData.ofPreference(
                sp,
                new DefaultSupplier(application, 3),
                new HideParentalLockConsumer(sp),
                ParentalLockFilter.ID_MAPPER);
        ru.bellevio.android.iptv.common.util.PreferenceLiveData.ofPreference(
                sp,
                new ValueSupplier(application, 0),
                new MatchFavoritesConsumer(sp),
                FavoritesMatchFilter.FAVORITES_MAPPER);
    }

    /**
     * A null selection gives live data that never receives a value; otherwise the playlist is
     * observed by the request's playlist id.
     */
    public static LiveData observeCategories(CategoryViewModel viewModel, CategorySelection selection) {
        return selection == null ? new MutableLiveData<>()
                : viewModel.categoryDao.observeById(selection.playlist.getPlaylistId());
    }

    /**
     * Returns at once; the live data is filled through the consumer when the task finishes on the
     * main thread. A null selection starts no task.
     */
    public static LiveData loadProgram(CategoryViewModel viewModel, CategorySelection selection) {
        MutableLiveData data;
        if (selection == null) {
            data = new MutableLiveData<>();
        } else {
            data = new MutableLiveData<>();
            new CategoryLoadTask(selection.playlist, new CastActionConsumer(data, 2))
                    .executeOnExecutor(viewModel.executor, new Context[]{viewModel.getApplication()});
        }
        return data;
    }

    public final DatabaseTasks getRepository() {
        return this.repository;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown the executor rejects new tasks, so loadProgram must not be called once
        // the view model is cleared; a load already running may still finish.
        this.executor.shutdown();
    }

    public final void showPage(Page page, long channelId) {
        Application application = this.getApplication();
        // Each call builds a new mapping from the channel's row, tied to the given page.
        this.selection = Transformations.map(
                this.channelDao.observeChannelItem(application, channelId), new ChannelDetailsMapper(application, page)
        );
        Transformations.switchMap(this.selection, new MenuItemIdFunction(this, 0));
    }
}
