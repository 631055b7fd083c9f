/*
 * Handles a click on a day row. It shows that day's programs, scrolls them to the current program
 * and moves the selected highlight to this row.
 */
package ru.bellevio.android.iptv.common.player.tvg;

import android.view.View;

final class DayClickListener implements View.OnClickListener {

    final PlayerScheduleFragment.DayAdapter adapter;
    final PlayerScheduleFragment.ProgramAdapter programAdapter;

    DayClickListener(final PlayerScheduleFragment.DayAdapter adapter, PlayerScheduleFragment.ProgramAdapter programAdapter) {
        this.adapter = adapter;
        this.programAdapter = programAdapter;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.selectedView != v) {

            // scrollToCurrent does nothing while scrolledRecycler is set, so clearing it lets the
            // newly chosen day scroll once.
            adapter.scrolledRecycler = null;

            adapter.fragment.programsList.setAdapter(programAdapter);
            adapter.fragment.programsList.setVisibility(View.VISIBLE);
            adapter.scrollToCurrent(adapter.fragment.programsList);

            if (adapter.selectedView != null)
                adapter.selectedView.setSelected(false);

            adapter.selectedView = v;
            adapter.fragment.viewModel.selectedDayIndex = programAdapter.dayStart;
        }

        v.setSelected(true);
    }
}
