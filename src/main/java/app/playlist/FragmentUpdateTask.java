/*
 * Checks how many visible playlists the DAO reports and, when there are fewer than 251, shows a
 * PlaylistNameDialog through the fragment's child fragment manager. Otherwise it posts
 * AddPlaylistFragment.showMaxError to the UI thread. The count query runs on whatever thread calls
 * run.
 */
package app.playlist;

import androidx.fragment.app.FragmentActivity;

import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.util.DialogUtils;

public final class FragmentUpdateTask
implements Runnable {

    public final AddPlaylistFragment fragment;
    public final PlaylistDao playlistDao;
    public final FragmentActivity activity;

    public FragmentUpdateTask(AddPlaylistFragment fragment, PlaylistDao playlistDao, FragmentActivity activity) {
        this.fragment = fragment;
        this.playlistDao = playlistDao;
        this.activity = activity;
    }

    @Override
    public void run() {
        // below the limit the add dialog is shown, otherwise the fragment is told on the UI thread
        if (this.playlistDao.countVisible() < 251) {
            // With 250 visible playlists this branch opens the name dialog; with 251 or more the
            // error branch runs.
            DialogUtils.showDialog(this.fragment.getChildFragmentManager(), new PlaylistNameDialog());
        } else {
            this.activity.runOnUiThread(() -> AddPlaylistFragment.showMaxError(this.fragment));
        }
    }
}
