/*
 * Click listener that pairs a playlist fragment with its activity and, on each click, asks
 * AddPlaylistFragment to load playlists for that pair.
 */
package app.playlist;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class BrowseClickListener implements View.OnClickListener {

    public final AddPlaylistFragment fragment;
    public final FragmentActivity activity;

    public BrowseClickListener(AddPlaylistFragment addPlaylistFragment, FragmentActivity fragmentActivity) {
        this.fragment = addPlaylistFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        AddPlaylistFragment.loadPlaylists(this.fragment, this.activity);
    }
}
