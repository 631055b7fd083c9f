/*
 * Forwards a click to the secondary playlist action of the PlaylistsActivity that hosts the given
 * fragment.
 */
package ru.bellevio.android.iptv;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click listener that forwards the click to the playlists activity.
 */
public final class PlaylistsClickListener implements View.OnClickListener {

    public final PlaylistsFragment fragment;

    public PlaylistsClickListener(final PlaylistsFragment activity) {
        this.fragment = activity;
    }

    @Override
    public final void onClick(final View v) {
        // requireActivity throws IllegalStateException when the fragment is not attached, and the
        // cast expects the host to be a PlaylistsActivity.
        final Fragment owner = fragment;
        int debug = PlaylistsFragment.DEBUG;
        ((PlaylistsActivity) owner.requireActivity()).playlistActions.onSecondaryClick();
    }
}
