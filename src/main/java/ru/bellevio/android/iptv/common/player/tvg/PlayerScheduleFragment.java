/*
 * Shows a program guide in two levels: a list of days and, for the chosen day, a list of its
 * programs. When the view model's selected guide entry changes, a loader restarts. When programs
 * arrive, one ProgramAdapter per day is built over a single shared ProgramCursor, and DayAdapter
 * binds the day rows, restores the remembered day and focuses and clicks it. Clicking a day puts
 * that day's adapter into programsList and scrolls to the program at the reference time. A
 * single-thread executor ticks every ten seconds between resume or load and pause, empty load or
 * destroy; each tick refreshes both times on the main thread and rebinds all program lists.
 */
package ru.bellevio.android.iptv.common.player.tvg;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.secuoia.player.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.catchup.CatchupOptions;
import app.epg.ChannelSource;
import app.epg.FragmentProgramLoader;
import app.epg2.EpgDataManager;
import app.epg2.ProgramCursor;
import app.playback2.PlaybackTarget;
import guide.ChannelCurrentProgram;
import logging.TaskQueue;
import schedule.Program;
import ui.list.DividerItemDecoration;
import ui.list.ScrollToPositionHelper;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoViewModel;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;
import ru.bellevio.android.iptv.common.tvg.ProgramDetails;
import ru.bellevio.android.iptv.common.tvg.ProgramDetailsFragment;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedLinearLayoutManager;

public class PlayerScheduleFragment extends Fragment implements
        ProgramDetailsFragment.OnPlayListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The host is the parent fragment, or the activity when there is none. onAttach casts
     * whichever it finds, so a host lacking this interface fails with ClassCastException.
     */
    public interface Callbacks {
        void play(PlaybackTarget target);
        void onDaysLeft();
    }

    private Callbacks host;
    private RecyclerView daysList;
    private DayAdapter dayAdapter;
    private View progressContainer;
    private String selectedTitle;

    /**
     * Wall-clock time taken at load and at each refresh tick. Progress bars use it, and so does
     * the current-program search for any channel other than the one playing.
     */
    private long clockTime = System.currentTimeMillis();
    /**
     * Stream time from currentPlaybackTime. It picks the default day and, for the channel being
     * played, the current program.
     */
    private long playbackTime = System.currentTimeMillis();

    /**
     * Turns the player position into an absolute time. It falls back to the wall clock when there
     * is no service, the position is -1, there is no current channel, or there are no starting
     * catchup options. In time-shift the position is added to the current program's start, or to 0
     * if there is no program. Otherwise it is added to the catchup position time, so position
     * 600000 with position time T gives T + 600000.
     */
    private long currentPlaybackTime() {
        PlaybackService service = PlaybackServiceConnector.getService();
        if (service == null)
            return System.currentTimeMillis();

        long playbackPosition = service.getPlaybackProgress().getPosition();
        if (playbackPosition == -1)
            return System.currentTimeMillis();

        ChannelCurrentProgram currentChannel =
                (ChannelCurrentProgram) CurrentProgramManager.getInstance().getProgramHolder().getValue();
        if (currentChannel == null)
            return System.currentTimeMillis();

        CatchupOptions options = currentChannel.getStartingCatchupOptions();
        if (options == null)
            return System.currentTimeMillis();

        if (service.getPlayer().isTimeShift()) {
            Program program = currentChannel.getCurrentProgram().getProgram();
            return playbackPosition + (program != null ? program.getStartTime() : 0);
        }
        else
            return playbackPosition + options.getPositionTime();
    }

    @Override
    public void play(PlaybackTarget target) {
        host.play(target);
    }

    /**
     * DayAdapter.onBindViewHolder sets clickListener on every bind, and this holder forwards row
     * clicks to it. It must therefore be set before the row can be clicked.
     */
    static final class DayViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView titleView;
        public ProgramAdapter adapter;
        View.OnClickListener clickListener;

        DayViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            clickListener.onClick(v);
        }
    }

    private final class DayProgramLoader extends FragmentProgramLoader {

        DayProgramLoader(final Fragment fragment, long start, long end) {
            super(fragment, end, 35, 36 );
            }

        @Override
        protected void onProgramsLoaded(final ChannelSource source, final Cursor data) {
            Context context = getContext();
            ProgramCursor programs = new ProgramCursor();
            // channelSource is stored first because showDetails and isSameChannel read it from
            // here on.
            channelSource = source;
            // The offset goes first: the cursor's day range is computed with it.
            programs.setTimeOffset(
                EpgDataManager.getInstance(context)
                    .getOffsetMillis(channelSource.getChannel()));
            programs.setCursor(data);

            // Both times are refreshed before setProgramData, which uses playbackTime to choose
            // the default day and the current program.
            clockTime = System.currentTimeMillis();
            playbackTime = currentPlaybackTime();
            dayAdapter.setProgramData(context, programs);
            // startRefresh returns early when a task already exists, so repeated loads don't stack
            // timers.
            startRefresh();
            setProgressVisible(false);
        }

        @Override
        protected void onNoPrograms() {
            // A null cursor leaves zero day adapters and an empty program list. The timer is
            // stopped because there is nothing to update.
            dayAdapter.setProgramData(getContext(), null);
            cancelRefresh();
            setProgressVisible(false);
        }

        @Override
        protected void onDataReady() {
            dayAdapter.setProgramData(getContext(), null);
            cancelRefresh();
            setProgressVisible(false);
        }
    }

    /**
     * Shows one day as the row window [startPosition, endPosition) of the shared ProgramCursor.
     * Every day adapter moves the same cursor, so each read is preceded by moveTo on this
     * adapter's offset. Example: day rows 40 to 57 give 18 items, and item 5 is cursor row 45.
     */
    final class ProgramAdapter extends RecyclerView.Adapter {

        private final int startPosition;
        private final int endPosition;
        private final LayoutInflater inflater;
        /**
         * Holds the day's midpoint time from getDayMidpoint. It serves as the day's key in
         * viewModel.selectedDayIndex instead of the day's list position.
         */
        final long dayStart;
        private final String dayTitle;
        private final ProgramCursor programs;
        private final DateFormat timeFormat;

        ProgramAdapter(final Context context, final int dayIndex,
                       final ProgramCursor programs,
                       final Formatter dayTitleFormatter,
                       final DateFormat timeFormat) {
            this.programs = programs;
            dayStart = programs.getDayMidpoint(dayIndex);
            dayTitle = DateUtils.formatDateRange(context, dayTitleFormatter, dayStart, dayStart,
                    DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_MONTH).toString();
            this.timeFormat = timeFormat;
            startPosition = programs.getDayStartPosition(dayIndex);
            // This bound is exclusive: it is the first row of the following day.
            endPosition = programs.getDayStartPosition(dayIndex + 1);
            this.inflater = LayoutInflater.from(context);
            // Stable ids are the program ids read through getItemId after moving the cursor to the
            // item.
            setHasStableIds(true);
        }

        private boolean moveToItem(int position) {
            return programs.moveTo(startPosition + position);
        }

        String getDayTitle() {
            return dayTitle;
        }

        @Override
        public int getItemCount() {
            return endPosition - startPosition;
        }

        @Override
        public long getItemId(final int position) {
            moveToItem(position);
            return programs.getId();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
            moveToItem(position);
            viewHolder.bind(programs, clockTime, timeFormat);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull final ViewGroup parent, final int viewType) {
            View result = inflater.inflate(R.layout.item_player_schedule, parent, false);
            TintUtils.setSelectableBackground(result);
            return new ProgramViewHolder(result, this);
        }

        /**
         * Find a position of a program with startTime just before, or equal to clockTime.
         * @return a zero-based position within this day.
         */
        int findCurrentPosition() {
            long pointTime;
            // For the channel being played the reference is the stream time; for any other channel
            // it is the wall clock.
            if (isSameChannel(PlayerScheduleFragment.this)) {
                pointTime = playbackTime;
            } else {
                pointTime = clockTime;
            }

            programs.moveTo(startPosition);
            long dayStartTime = programs.getStartTime();
            // A time before the day's first program, or after the end of its last one, yields 0,
            // the top of the list.
            if (pointTime < dayStartTime)
                return 0;

            programs.moveTo(endPosition - 1);
            long dayEndTime = programs.getEndTime();
            if (pointTime > dayEndTime)
                return 0;

            // The floor search covers only this day's rows. A negative result becomes 0, and the
            // cursor row is made day-relative, so row 45 with startPosition 40 gives 5.
            int floorPosition = programs.floorPosition(pointTime, startPosition, endPosition);
            final int currentPos = floorPosition >= 0 ? floorPosition - startPosition : 0;

            return currentPos >= 0 ? currentPos : 0;
        }

        void showDetails(final int position) {
            // If the cursor cannot reach the row, no details dialog is shown.
            if (moveToItem(position)) {
                ProgramDetails details = new ProgramDetails(
                        programs.getTitle(),
                        programs.getSubtitle(),
                        programs.getDescription(),
                        programs.getStartTime(),
                        programs.getEndTime(),
                        programs.getId(),
                        programs.getIcon(),
                        programs.getCategories());

                //noinspection ConstantConditions
                ProgramDetailsFragment.newInstance(channelSource.getEpgSource(), details)
                        .show(getChildFragmentManager(), "dialog");
            }
        }
    }

    private static final class ProgramViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final ProgressBar progressBar;
        private final TextView timeView;
        private final TextView titleView;
        private final ProgramAdapter adapter;

        ProgramViewHolder(final View itemView, final ProgramAdapter adapter) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);

            progressBar = itemView.findViewById(R.id.progress);
            TintUtils.tintProgressBar(progressBar);
            // bind passes this maximum to getProgress, so progress comes out in thousandths of the
            // program's length.
            progressBar.setMax(1000);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // A negative adapter position means the holder is no longer bound to an item, so the
            // click is ignored.
            int position = getAdapterPosition();
            if (position >= 0)
                adapter.showDetails(position);
        }

        final void bind(final ProgramCursor programs, final long clockTime,
                        final DateFormat timeFormat) {
            final long startTime = programs.getStartTime();
            timeView.setText(timeFormat.format(new Date(startTime)));
            titleView.setText(programs.getTitle());

            // The bar shows only for the program airing at clockTime, with the start inclusive and
            // the end exclusive. A program from 20:00 to 21:00 shows progress at 20:15 and is
            // hidden at exactly 21:00.
            if (startTime <= clockTime && programs.getEndTime() > clockTime) {
                progressBar.setProgress(programs.getProgress(clockTime, progressBar.getMax()));
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists one row per day and owns the per-day ProgramAdapters plus the selection, focus and
     * one-time scroll state. setProgramData rebuilds all of them from a new cursor.
     */
    final class DayAdapter extends RecyclerView.Adapter implements ViewPager.OnPageChangeListener {
        // outer fragment, reachable from DayClickListener
        final PlayerScheduleFragment fragment = PlayerScheduleFragment.this;
        private final LayoutInflater inflater;
        /**
         * Empty until the first load, so the day list shows no rows before data arrives.
         */
        private ProgramAdapter[] adapters = new ProgramAdapter[0];
        private boolean focused;
        /**
         * Built when DayAdapter is constructed, so daysList must already be assigned; onCreateView
         * sets it before creating the adapter.
         */
        private final ScrollToPositionHelper scrollHelper =
                new ScrollToPositionHelper(daysList);
        /**
         * On the first scroll event of programsList it unregisters itself, then scrolls that list
         * to the current program.
         */
        private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                programsList.removeOnScrollListener(this);

                // scroll to current program
                scrollToCurrent(programsList);
            }
        };
        /**
         * Holds the last focus task posted by onBindViewHolder, so setProgramData can remove it
         * from the view's queue.
         */
        private DayFocusRunnable focusRunnable;
        /**
         * Non-null once a list has been scrolled to its current program, which blocks further
         * scrollToCurrent calls until DayClickListener clears it.
         */
        RecyclerView scrolledRecycler;
        /**
         * Limits onPageScrollStateChanged to a single scroll to the current program.
         */
        boolean scrolled;
        /**
         * The day row that currently shows the highlight. DayClickListener swaps it, and each data
         * load clears it.
         */
        View selectedView = null;

        DayAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        void focusDay(final DayViewHolder dayViewHolder) {
            // Focus is requested only once per load. The simulated click always runs, so the day's
            // programs appear and the row is selected.
            if (!focused) {
                focused = true;
                dayViewHolder.itemView.requestFocus();
            }
            dayViewHolder.clickListener.onClick(dayViewHolder.itemView);
        }

        /**
         * Rebinds every day's program list so times and progress bars reflect the refreshed clock;
         * null entries are skipped.
         */
        static void notifyAllPrograms( final DayAdapter adapter ) {
            for (androidx.recyclerview.widget.RecyclerView.Adapter programAdapter : adapter.adapters)
                if (programAdapter != null)
                    programAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return adapters.length;
        }

        /**
         * Resets focus and selection, detaches the program list, and builds one ProgramAdapter per
         * day. The remembered day is kept if a day with the same midpoint still exists; otherwise
         * it becomes the day containing playbackTime. A null cursor gives no days.
         */
        public void setProgramData(final Context context, @Nullable final ProgramCursor data) {
            focused = false;
            selectedView = null;

            int previousDayIndex = -1;
            programsList.setAdapter(null);
            final int newSize = (data != null) ? data.getDayCount() : 0;
            adapters = new ProgramAdapter[newSize];

            if (data != null) {
                // -1 means no day has been chosen yet, so the key defaults to the midpoint of the
                // day containing playbackTime.
                if (viewModel.selectedDayIndex == -1 )
                    viewModel.selectedDayIndex = data.getDayMidpoint(data.getDayIndex(playbackTime));
                StringBuilder formatterBuffer = new StringBuilder(50);
                // One Formatter serves every day title; its buffer is emptied after each adapter
                // so titles don't run together.
                Formatter dayTitleFormatter = new Formatter(formatterBuffer, Locale.getDefault());
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

                for (int i = 0; i < adapters.length; i++) {
                    adapters[i] = new ProgramAdapter(
                            context, i, data, dayTitleFormatter, timeFormat);
                    // Days are matched by midpoint time, not by position, so a reload whose day
                    // list shifts still finds the same day.
                    if (adapters[i].dayStart == viewModel.selectedDayIndex)
                        previousDayIndex = i;
                    formatterBuffer.setLength(0);
                }

                // No day matched the remembered key, so the key is reset to the playback day and
                // searched again.
                if (previousDayIndex == -1) {
                    viewModel.selectedDayIndex = data.getDayMidpoint(data.getDayIndex(playbackTime));
                    for (int i = 0; i < adapters.length; i++) {
                        if (adapters[i].dayStart == viewModel.selectedDayIndex)
                            previousDayIndex = i;
                    }
                }
            }

            notifyDataSetChanged();
            // With no matching day, the day list is not scrolled.
            if ( previousDayIndex != -1 )
                scrollHelper.scrollToPosition( previousDayIndex, true, true);

            final View view = getView();
            if (view != null) {
                // Removes a focus task posted by an earlier bind; the rebind after
                // notifyDataSetChanged posts a new one for the selected day.
                view.removeCallbacks(focusRunnable);
            }
        }

        /**
         * Scrolls only when the list has a ProgramAdapter and scrolledRecycler is null. A result
         * of 0 needs no scroll and leaves scrolledRecycler null, so a later call can still try.
         */
        final void scrollToCurrent(RecyclerView v) {
            ProgramAdapter adapter = (ProgramAdapter) v.getAdapter();
            if (adapter != null && scrolledRecycler == null) {

                int currentPos = adapter.findCurrentPosition();
                if (currentPos > 0) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) v.getLayoutManager();

                    if (layoutManager != null)
                        layoutManager.scrollToPositionWithOffset(currentPos, 0);
                    scrolledRecycler = v;
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                                 final int position) {
            DayViewHolder dayHolder = (DayViewHolder) holder;
            dayHolder.adapter = adapters[position];
            dayHolder.titleView.setText(dayHolder.adapter.getDayTitle());
            // A new listener on every bind ties the recycled holder to the day it now shows.
            dayHolder.clickListener = new DayClickListener( this,
                        dayHolder.adapter);

            // The selected day's row is focused and clicked later through post, after the current
            // layout. Other rows are deselected because a recycled holder may still carry a
            // highlight.
            if (dayHolder.adapter.dayStart == viewModel.selectedDayIndex) {
                final View view = getView();
                if (view != null) {
                    view.post(focusRunnable =
                            new DayFocusRunnable(this, dayHolder));
                }
            } else {
                dayHolder.itemView.setSelected(false);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View result = inflater.inflate(R.layout.item_player_schedule_day, parent, false);
            TintUtils.setSelectableBackground(result);
            return new DayViewHolder(result);
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // The first page scroll-state change scrolls the programs once; later changes do
            // nothing.
            if (!scrolled) {
                scrollToCurrent(programsList);
                scrolled = true;
            }
        }

    }

    /**
     * Obtained in onViewCreated from the activity. Its selectedDayIndex stores the chosen day's
     * midpoint time, and selectedTvg drives loading.
     */
    VideoViewModel viewModel;
    RecyclerView programsList;

    /**
     * Runs only the periodic refresh tick, whose work is posted to the main thread.
     */
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();

    private ScheduledFuture<?> refreshTask = null;

    private ChannelSource channelSource;

    private final class SelectedTvgObserver implements Observer<VideoViewModel.SelectedTvg> {

        @Override
        public void onChanged(@Nullable final VideoViewModel.SelectedTvg selectedTvg) {
            if (selectedTvg == null) {
                // A null entry destroys the loader, so no further program data is delivered.
                LoaderManager.getInstance(PlayerScheduleFragment.this).destroyLoader(34);
            } else {
                selectedTitle = selectedTvg.title;
                if (selectedTitle != null)
                    TaskQueue.getInstance().enqueueMessage("/Schedule/" + selectedTitle);
                setProgressVisible(true);
                DayProgramLoader loader = new DayProgramLoader(PlayerScheduleFragment.this,
                        selectedTvg.start,
                        selectedTvg.end);
                // Restarting replaces any earlier load under the same id, so only the newest
                // entry's programs arrive.
                LoaderManager.getInstance(PlayerScheduleFragment.this).restartLoader(34, null, loader);
            }
        }
    }

    /**
     * True only when the loaded guide's channel id equals that of the channel now playing; false
     * when nothing is playing.
     */
    private static boolean isSameChannel(final PlayerScheduleFragment fragment) {
        PlaybackTarget target = CurrentProgramManager.getInstance()
                .getCurrentChannel();
        return target != null && fragment.channelSource.getEpgSource().getChannelId()
                == target.getRequest().getChannelId();
    }

    private void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called on the executor thread every tick; on the main thread it refreshes both times, then
     * rebinds every day's programs.
     */
    private static void refreshPrograms(final PlayerScheduleFragment fragment) {
        // Posting to programsList moves the work onto the main thread, where the times are read
        // and the adapters notified.
        fragment.programsList.post(() -> {
            //noinspection ConstantConditions
            fragment.clockTime = System.currentTimeMillis();
            fragment.playbackTime = fragment.currentPlaybackTime();
            DayAdapter.notifyAllPrograms(fragment.dayAdapter);
        });
    }

    private void cancelRefresh() {
        if (refreshTask != null) {
            // cancel(false) lets a tick that is already running finish. Clearing the field lets
            // startRefresh schedule a new task.
            refreshTask.cancel(false);
            refreshTask = null;
        }
    }

    private void startRefresh() {
        if (refreshTask != null)
            return;

        // The first tick runs at once with no initial delay, and each later tick starts 10 seconds
        // after the previous one ends.
        refreshTask = executor.scheduleWithFixedDelay(() -> refreshPrograms(
                PlayerScheduleFragment.this), 0, 10 /*10 seconds*/, TimeUnit.SECONDS);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null)
            setHost((Callbacks) parent);
        else
            setHost((Callbacks) context);
    }

    private void setHost(final Callbacks host) {
        this.host = host;
    }

    @Override
    public @Nullable View onCreateView(@NonNull final LayoutInflater inflater,
                                       @Nullable final ViewGroup container,
                                       @Nullable final Bundle savedInstanceState) {
        final Context context = requireContext();
        View result = inflater.inflate(R.layout.fragment_player_schedule, container, false);

        daysList = result.findViewById(R.id.days);
        // FOCUS_AFTER_DESCENDANTS gives focus to a row when one can take it, and to the list only
        // when none can.
        daysList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        daysList.setLayoutManager(new ImprovedLinearLayoutManager(context));
        daysList.addItemDecoration(new DividerItemDecoration(context));
        dayAdapter = new DayAdapter();
        daysList.setAdapter(dayAdapter);

        programsList = result.findViewById(R.id.programs);
        programsList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        programsList.setLayoutManager(new ImprovedLinearLayoutManager(context));
        programsList.addItemDecoration(new DividerItemDecoration(context));
        // Registered before programsList gets any adapter, so the first scroll of whichever day is
        // shown triggers the one-time scroll to the current program.
        programsList.addOnScrollListener(dayAdapter.scrollListener);
        progressContainer = result.findViewById(R.id.progress_container);

        return result;
    }

    @Override
    public void onDetach() {
        // The host is dropped on detach, so it is not referenced from a detached fragment.
        setHost(null);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        cancelRefresh();
        // The refresh thread ends with the fragment; the pending task was cancelled just before.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticks stop while the fragment is paused.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts ticking again; a task that already exists is kept.
        startRefresh();
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = IptvApplication.getPlayerViewModel(requireActivity());
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // new one.
        viewModel.selectedTvg.observe(getViewLifecycleOwner(), new SelectedTvgObserver());
    }

    public boolean handleKey(int keyCode) {
        // Channel up and down are always consumed here. Left is passed to the host only when the
        // day list has focus; otherwise it falls through to return false like any other key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (daysList != null && daysList.hasFocus()) {
                    host.onDaysLeft();
                    return true;
                }
        }

        return false;
    }
}
