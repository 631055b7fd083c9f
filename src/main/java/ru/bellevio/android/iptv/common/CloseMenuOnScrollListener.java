/*
 * Closes the host activity's context menu on every scroll event of the channels list this listener
 * is attached to.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Closes the context menu on scroll
 */
final class CloseMenuOnScrollListener extends RecyclerView.OnScrollListener {

    final ChannelsRecyclerFragment fragment;

    CloseMenuOnScrollListener(ChannelsRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // getActivity returns null once the fragment is detached, and then nothing is closed.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.closeContextMenu();
        }
    }
}
