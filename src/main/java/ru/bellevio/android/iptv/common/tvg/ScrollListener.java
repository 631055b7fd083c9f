package ru.bellevio.android.iptv.common.tvg;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A day page the user drags becomes the reference that pages created later align to.
 */
final class ScrollListener extends RecyclerView.OnScrollListener {
    final ScheduleFragment.DayPagerAdapter pager;

    ScrollListener(ScheduleFragment.DayPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            pager.currentView = recyclerView;
        }
    }
}
