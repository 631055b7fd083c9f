/*
 * Playlist dialog for adding a playlist by URL. The URL is always editable, the title comes from a
 * string resource, and saving hands the playlist to the application's playlist opener for the
 * hosting activity.
 */
package ru.bellevio.android.iptv.common;

import androidx.fragment.app.FragmentActivity;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.data.Playlist;

public class AddPlaylistUrlFragment extends PlaylistDialogFragment {

    @Override
    protected final boolean isEditableUrl(String url) {
        return true;
    }

    @Override
    protected final String getTitle() {
        return getString(R.string.menu_add_url);
    }

    @Override
    protected void savePlaylist(Playlist playlist) {
        FragmentActivity activity = requireActivity();
        IptvApplication.fromActivity(activity).createPlaylistOpener(activity).onPlaylist(playlist);
    }
}
