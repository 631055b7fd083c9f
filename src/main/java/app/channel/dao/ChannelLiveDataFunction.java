/*
 * Performs three unrelated transformations in one Function class, chosen by the mode given at
 * construction, with owner cast to the type that mode needs. Mode 0 turns a playlist id into
 * has-channels LiveData. Mode 1 turns a four-element array of two flags, a playlist and import
 * info into a ready flag. Any other mode passes a seven-element array on to the category pager.
 * Owner and mode must match, because a wrong pairing fails with a ClassCastException on the first
 * apply.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.WorkInfo;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;

public final class ChannelLiveDataFunction implements Function {

    public final int mode;
    public final Object owner;

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                ChannelsViewModel viewModel = (ChannelsViewModel) this.owner;
                Long id = (Long) o;
                Objects.requireNonNull(viewModel);
                // A null id yields a fixed false LiveData instead of a store query.
                return id == null ? new MutableLiveData<>(Boolean.FALSE) :
                        viewModel.channelStore.observeHasChannels(id);
            case 1:
                FavoritesMatchFilter favoritesMatchFilter = (FavoritesMatchFilter) this.owner;
                Object[] values = (Object[]) o;
                Objects.requireNonNull(favoritesMatchFilter);
                // The array order is fixed as flag, flag, playlist, import info. Both flags and
                // the ready check must hold, so true, true with a running import gives false.
                Boolean firstFlag = (Boolean) values[0];
                Boolean secondFlag = (Boolean) values[1];
                Playlist playlist = (Playlist) values[2];
                ImportInfo importInfo = (ImportInfo) values[3];
                WorkInfo.State state = importInfo.getState();
                // 0 when the playlist is loaded and no import is queued or running
                int notReady = playlist.isLoaded() && state != WorkInfo.State.ENQUEUED
                        && state != WorkInfo.State.RUNNING ? 0 : 1;
                String.valueOf(state);
                return new MutableLiveData<>(Boolean.valueOf(firstFlag.booleanValue() && secondFlag.booleanValue() && notReady == 0));
            default:
                // Every mode other than 0 and 1 lands here, including negative ones.
                CategoryPager categoryPager = (CategoryPager) this.owner;
                values = (Object[]) o;
                return (LiveData) categoryPager.createPagingData(
                        values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
        }
    }

    public ChannelLiveDataFunction(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
