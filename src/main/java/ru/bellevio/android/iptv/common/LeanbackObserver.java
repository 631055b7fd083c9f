/*
 * LiveData observer that dispatches on its kind. Kind 0 opens the emitted playlist in a channels
 * activity. Kind 1 copies a playlist into a MediatorLiveData. Kind 2 refreshes a browse fragment's
 * rows. Any other kind restarts the application once the UI mode is no longer leanback.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import util.ObjectUtils;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.leanback.BaseBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.LeanbackActivity;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class LeanbackObserver implements Observer {
    public final int kind;
    public final Object target;

    public LeanbackObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                AbstractChannelsActivity.openPlaylist((AbstractChannelsActivity) target, (Playlist) value);
                return;
            case 1: {
                MediatorLiveData<Playlist> mediatorLiveData = (MediatorLiveData<Playlist>) target;
                Playlist playlist = (Playlist) value;
                // Null playlists are dropped, and a playlist with the same id as the current value
                // is not set again, so downstream observers only see changes of id. For example, a
                // current id of 5 and a new id of 5 emit nothing even if other fields differ.
                if (playlist != null) {
                    Playlist current = mediatorLiveData.getValue();
                    if (current == null || !ObjectUtils.areEqual(playlist.getId(), current.getId())) {
                        mediatorLiveData.setValue(playlist);
                    }
                }
                return;
            }
            case 2: {
                BaseBrowseFragment fragment = (BaseBrowseFragment) target;
                // The emitted value is ignored, and any emission triggers a refresh.
                BaseBrowseFragment.refreshRows(fragment);
                return;
            }
            default: {
                LeanbackActivity activity = (LeanbackActivity) target;
                Preferences.UiMode state = (Preferences.UiMode) value;
                if (state != Preferences.UiMode.LEANBACK) {
                    ((IptvApplication) activity.getApplication()).restartApp();
                }
            }
        }
    }
}
