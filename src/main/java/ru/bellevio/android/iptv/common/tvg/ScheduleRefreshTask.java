package ru.bellevio.android.iptv.common.tvg;

final class ScheduleRefreshTask implements Runnable {
    final ScheduleFragment schedule;

    ScheduleRefreshTask(ScheduleFragment schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void run() {
        // Change current time to refresh position of progress programs
        schedule.now = System.currentTimeMillis();
        // Rebinding every page reads schedule.now, so it has to be set first.
        ScheduleFragment.DayPagerAdapter.refreshAdapters(schedule.pagerAdapter);
    }
}
