/*
 * Edits an existing playlist. The confirmed form values are copied onto the playlist passed in the
 * arguments, and that playlist's cache is cleared. If the playlist is the active one, its new URL
 * becomes the active source.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.secuoia.player.R;

import app.database.PlaylistManager;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * Dialog to edit a playlist information.
 */
public class EditPlaylistDialog extends PlaylistDialogFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.menu_option_edit);
    }

    @Override
    protected void savePlaylist(@NonNull final Playlist playlist) {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Requires a "playlist" entry in the arguments. Only the name, URL and catchup settings
        // are taken from the form result.
        Playlist playlistArg = args.getParcelable("playlist");
        playlistArg.setCatchupSettings(playlist.getCatchupSettings());
        playlistArg.setName(playlist.getName());
        playlistArg.setUrl(playlist.getUrl());

        DatabaseTasks tasks = new DatabaseTasks(getContext());
        tasks.clearPlaylistCache(playlistArg);

        // Uses the edited URL, so the active source follows a change of URL.
        if (args.getBoolean("is_active")) {
            PlaylistManager playlistManager = PlaylistManager.getInstance(getActivity());
            playlistManager.setActiveSource(playlist.getUrl());
        }
    }
}
