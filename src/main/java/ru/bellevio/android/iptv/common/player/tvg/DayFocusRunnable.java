package ru.bellevio.android.iptv.common.player.tvg;

/** Focuses and selects a day item once it has been bound. */
public final class DayFocusRunnable implements Runnable {

    public final PlayerScheduleFragment.DayAdapter adapter;
    public final PlayerScheduleFragment.DayViewHolder holder;

    public DayFocusRunnable( PlayerScheduleFragment.DayAdapter adapter, PlayerScheduleFragment.DayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Also clicks the day, so the programs list shows the selected day.
        adapter.focusDay(holder);
    }
}
