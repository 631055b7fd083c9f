/*
 * Observer that dispatches on kind. Kind 0 ignores the value and rebuilds the options menu of a
 * recycler fragment's activity. Kind 1 passes playlists to the playlists fragment. Other kinds
 * copy paging data into a mediator.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import java.util.List;

public final class PagingObserver implements Observer {
    public final int kind;
    public final Object target;

    public PagingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                Fragment fragment = (ChannelsRecyclerFragment)target;
                Activity activity = fragment.getActivity();
                // The fragment may be detached when the emission arrives, so a missing activity is
                // skipped.
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                return;
            case 1:
                PlaylistsFragment.onPlaylistsChanged((PlaylistsFragment)target,(List)value);
                return;
            default:
                ((MediatorLiveData)target).setValue((PagingData)value);
        }
    }
}
