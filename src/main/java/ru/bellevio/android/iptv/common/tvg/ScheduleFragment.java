/*
 * Shows one channel's program schedule as day tabs in a ViewPager, each page a RecyclerView over
 * one day's slice of a single shared ProgramCursor. onActivityCreated starts a loader; when
 * programs arrive, ScheduleLoaderCallbacks loads the cursor, builds one ProgramAdapter per day and
 * moves the pager to today's page. While programs are shown, a single-thread scheduler posts
 * ScheduleRefreshTask to the UI thread every 10 seconds. It updates now and rebinds every page so
 * progress bars move; refresh stops in onPause and restarts in onResume. Tapping a row opens
 * ProgramDetailsFragment as a child dialog, whose play callback returns here and goes to
 * PlayerSelector. Because the cursor is shared, every read first moves it to the wanted row.
 */
package ru.bellevio.android.iptv.common.tvg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.secuoia.player.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.epg.ChannelSource;
import app.epg.FragmentProgramLoader;
import app.epg2.EpgDataManager;
import app.epg2.ProgramCursor;
import app.playback2.PlaybackTarget;
import app.player.PlayerSelector;
import logging.TaskQueue;
import ui.list.DividerItemDecoration;

import ru.bellevio.android.iptv.common.TabbedFragment;
import ru.bellevio.android.iptv.common.VisibilityListener;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedLinearLayoutManager;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;

public class ScheduleFragment extends TabbedFragment implements ProgramDetailsFragment.OnPlayListener {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Read from the arguments in onCreate, defaulting to -1 when absent; eventId is passed to the
     * loader as the channel id.
     */
    private long playlistId;
    private long eventId;
    private String title;

    /**
     * True only on a fresh start, so after a restore the pager is not moved back to today.
     */
    private boolean scrollToNow;

    /**
     * The time that all adapters and view holders measure progress and the current program
     * against; ScheduleRefreshTask writes it directly, and onProgramsLoaded resets it.
     */
    long now = System.currentTimeMillis();
    final DayPagerAdapter pagerAdapter = new DayPagerAdapter();

    /**
     * Its thread only schedules ticks; the work runs on the UI thread through runOnUiThread. It is
     * shut down in onDestroy and cannot be restarted.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null means no refresh is scheduled; startPeriodicRefresh relies on this to avoid scheduling
     * twice.
     */
    private ScheduledFuture<?> refreshFuture = null;

    /**
     * One cursor serves every day's adapter, so its position is shared state: each read must
     * follow a moveTo or selectProgram.
     */
    private final ProgramCursor epgData = new ProgramCursor();
    private ChannelSource loaderResult;

    private ScheduleLoaderCallbacks loaderCallbacks;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are copied into an Intent so they are read as extras; "_uri" becomes the
        // Intent data and is removed from the extras.
        Intent intent = new Intent();

        Bundle arguments = getArguments();
        if (arguments != null) {
            Uri uri = arguments.getParcelable("_uri");
            if (uri != null) intent.setData(uri);
            intent.putExtras(arguments);
            intent.removeExtra("_uri");
        }

        playlistId = intent.getLongExtra("playlist_id", -1);
        eventId = intent.getLongExtra("_id", -1);
        title = intent.getStringExtra(Intent.EXTRA_TITLE);
        if (title != null) {
            TaskQueue.getInstance().enqueueMessage("/Schedule/" + title);
        }

        scrollToNow = savedInstanceState == null;
    }

    private void startPeriodicRefresh() {
        if (refreshFuture != null) return;
        // With an initial delay of 0 the first refresh runs at once; after that each tick starts
        // 10 seconds after the previous one ends.
        refreshFuture = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new ScheduleRefreshTask(ScheduleFragment.this));
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * cancel(false) lets a tick already running finish. Clearing the field lets
     * startPeriodicRefresh schedule again later.
     */
    static void cancelPeriodicRefresh(ScheduleFragment fragment) {
        if (fragment.refreshFuture != null) {
            fragment.refreshFuture.cancel(false);
            fragment.refreshFuture = null;
        }
    }

    @Override
    public final void play(PlaybackTarget target) {
        FragmentActivity activityAttached = getActivity();
        if (activityAttached == null) return;

        PlayerSelector.INSTANCE.play(activityAttached, target);
    }

    private final class ScheduleLoaderCallbacks extends FragmentProgramLoader {

        ScheduleLoaderCallbacks(Fragment target, long playlistId, long channelId) {
            super(target, channelId, 2342,
                    2343);
        }

        /**
         * Clears the cursor, shows the empty view, hides the progress spinner and tells a
         * VisibilityListener host that the schedule is not visible.
         */
        @Override
        protected final void onDataReady() {
            epgData.setCursor(null);
            setEmptyVisible(true);
            setProgressVisible(false);

            FragmentActivity activity = getActivity();
            if (activity instanceof VisibilityListener)
                ((VisibilityListener)activity).onVisibilityChanged(false);
        }

        @Override
        protected final void onNoPrograms() {
            epgData.setCursor(null);
            // Zero days leaves the pager with no pages, and onResume then does not restart refresh
            // either.
            pagerAdapter.setDays(getContext(), 0);
            cancelPeriodicRefresh(ScheduleFragment.this);
            setProgressVisible(false);
        }

        @Override
        public final void onProgramsLoaded(ChannelSource result, Cursor programs) {
            // Kept for onItemClick, which takes the playback request for the details sheet from
            // it.
            loaderResult = result;

            Context context = getContext();

            // Set before the cursor, whose day range is computed with it, and before the adapters
            // below are built, since they read program times from the cursor.
            epgData.setTimeOffset(EpgDataManager
                    .getInstance(context).getOffsetMillis(result.getChannel()));
            // The offset is set before the cursor, and the cursor before setDays, because the day
            // ranges and the adapters built below read program times from it.
            epgData.setCursor(programs);

            setProgressVisible(false);
            // Updated before the adapters are built, because getNowPosition reads it when the
            // first page is created.
            now = System.currentTimeMillis();

            pagerAdapter.setDays(context, epgData.getDayCount());
            final ViewPager pager = getViewPager();
            // Removing before adding keeps one registration when programs load more than once.
            pager.removeOnPageChangeListener(pagerAdapter);
            pager.addOnPageChangeListener(pagerAdapter);
            pager.setAdapter(pagerAdapter);
            getTabLayout().setupWithViewPager(pager);

            if (scrollToNow) {
                int nowDayNb = epgData.getDayIndex(now);
                // A negative index means now falls outside the schedule, and the pager stays on
                // its current page.
                if (nowDayNb >= 0) getViewPager().setCurrentItem(nowDayNb);
            }
            setEmptyVisible(false);

            FragmentActivity activity = getActivity();
            if (activity instanceof VisibilityListener)
                ((VisibilityListener)activity).onVisibilityChanged(true);

            // Refresh starts only once programs exist; the no-programs path cancels it instead.
            startPeriodicRefresh();
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(getString(R.string.no_schedule));
        setProgressVisible(true);
        // Throws IllegalStateException when there is no context, so the loader below starts only
        // while attached.
        requireContext();

        loaderCallbacks = new ScheduleLoaderCallbacks(ScheduleFragment.this,
                playlistId, eventId);

        LoaderManager loaderManager = getLoaderManager();
        // The loader id and the two ids passed in ScheduleLoaderCallbacks have to stay distinct
        // within this fragment's loader manager.
        loaderManager.initLoader(2341, null, loaderCallbacks);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stop refreshing while the fragment is not visible
        if (this.refreshFuture != null) {
            // Same steps as cancelPeriodicRefresh, so the next onResume can schedule afresh.
            this.refreshFuture.cancel(false);
            this.refreshFuture = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume refresh only if we have any programs to show
        if (pagerAdapter.getCount() > 0) {
            startPeriodicRefresh();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Shutdown lets the tick already running finish but starts no further ticks.
        executor.shutdown();
    }

    /**
     * Each page is a RecyclerView built for one day. The adapter also listens for page scrolls so
     * that all live pages are aligned once, on the first swipe.
     */
    final class DayPagerAdapter extends PagerAdapter
            implements ViewPager.OnPageChangeListener {
        /**
         * Indexed by day; its length is the page count.
         */
        private ProgramAdapter[] adapters = new ProgramAdapter[0];
        /**
         * The RecyclerViews currently instantiated, added in instantiateItem and removed in
         * destroyItem, so the first-scroll alignment reaches only live pages.
         */
        private ArrayList<RecyclerView> views = new ArrayList<>();
        /**
         * The reference page: the first page scrolled to now. Other pages align to the program it
         * shows first. It stays null until a page has a now position above 0.
         */
        RecyclerView currentView;
        /**
         * Set after the first page-scroll state change, so that alignment happens only once.
         */
        boolean scrolledToNow;

        private final RecyclerView.OnScrollListener scrollListener =
                new ScrollListener(this);

        /**
         * Rebinding every day's adapter makes view holders compare against the updated now; pages
         * not yet built have no adapter to skip.
         */
        static void refreshAdapters(DayPagerAdapter pager) {
            for (int i = 0; i < pager.adapters.length; i++) {
                RecyclerView.Adapter<?> adapter = pager.adapters[i];
                if (adapter == null) continue;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position,
                              @NonNull Object object) {
            RecyclerView recyclerView = (RecyclerView)object;
            recyclerView.removeOnScrollListener(scrollListener);
            container.removeView(recyclerView);
            views.remove(recyclerView);
        }

        @Override
        public final int getCount() {
            return adapters.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return adapters[position].getTitle();
        }

        public final void setDays(Context context, int numberOfDays) {
            // A fresh array of adapters is built on each call; 0 days gives an empty pager.
            this.adapters = new ProgramAdapter[numberOfDays];

            for (int i = 0; i < adapters.length; i++) {
                adapters[i] = new ProgramAdapter(context, i);
            }

            // Resetting the reference lets the next page created scroll to now again.
            currentView = null;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = ScheduleFragment.this.getContext();
            RecyclerView view = new ImprovedRecyclerView(context);
            view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            view.setLayoutManager(new ImprovedLinearLayoutManager(context));
            view.addItemDecoration(new DividerItemDecoration(context));
            view.setAdapter(adapters[position]);
            // Aligning happens before the scroll listener is attached and before the page is
            // added.
            scrollToNow(view);
            view.addOnScrollListener(scrollListener);
            container.addView(view, 0);
            this.views.add(view);
            return view;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset,
                                         int positionOffsetPixels) {}

        /**
         * With no reference page, a now position of 5 scrolls to row 5 and makes this page the
         * reference. A position of 0 scrolls nothing and sets no reference, so a later page can
         * become the reference. Other pages scroll to the row matching the reference page's first
         * fully visible program, shifted by the number of days between them.
         */
        final void scrollToNow(RecyclerView recyclerView) {
            ProgramAdapter adapter = (ProgramAdapter)recyclerView.getAdapter();
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager)recyclerView.getLayoutManager();

            if (currentView == null) {
                final int position = adapter.getNowPosition();
                if (position > 0) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    currentView = recyclerView;
                }
            } else if (recyclerView != currentView) {
                layoutManager.scrollToPositionWithOffset(
                        adapter.getScrollPosition(currentView), 0);
            }
        }

        @Override
        public final void onPageSelected(int position) {}

        @Override
        public final void onPageScrollStateChanged(int state) {
            // On the first page scroll, align every created page once
            if (!scrolledToNow) {
                for (RecyclerView view: views) {
                    scrollToNow(view);
                }
                scrolledToNow = true;
            }
        }
    }

    private final class ProgramAdapter extends RecyclerView.Adapter {

        private final String dayTitle;
        private final LayoutInflater inflater;
        private final DateFormat timeFormat;

        /**
         * firstIndex (inclusive) and endIndex (exclusive) are the cursor positions that bound this
         * day's programs.
         */
        private final int firstIndex, endIndex, dayIndex;

        /**
         * Returns 0 when now is before the day's first start or after its last end. Otherwise it
         * returns the row floorPosition gives for now; with firstIndex 40 and floorPosition 43,
         * that is row 3.
         */
        public final int getNowPosition() {
            final long nowTime = now;

            epgData.moveTo(firstIndex);
            if (nowTime < epgData.getStartTime()) return 0;

            epgData.moveTo(endIndex - 1);
            if (nowTime > epgData.getEndTime()) return 0;

            final int position = positionForTime(nowTime);
            return position >= 0 ? position : 0;
        }

        /**
         * Returns 0 when the other page has no fully visible row in range. For a row starting at
         * 18:00 on day 2, viewed from day 3, it looks up 18:00 plus 86400000 ms and returns that
         * row's position here.
         */
        public final int getScrollPosition(RecyclerView otherView) {
            ProgramAdapter otherAdapter = (ProgramAdapter)otherView.getAdapter();
            LinearLayoutManager otherLayoutManager =
                    (LinearLayoutManager)otherView.getLayoutManager();
            int currentPosition = otherLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (currentPosition < 0 ||
                currentPosition >= otherAdapter.endIndex - otherAdapter.firstIndex) return 0;

            if (!otherAdapter.selectProgram(currentPosition)) return 0;

            // Reads the row that otherAdapter.selectProgram just selected, which is why the shared
            // cursor must not move in between.
            final long startTime = epgData.getStartTime();
            final long diffDays = dayIndex - otherAdapter.dayIndex;
            final int position = positionForTime(startTime + diffDays * 86400000L);
            return position >= 0 ? position : 0;
        }

        public ProgramAdapter(Context context, int dayIndex) {
            this.dayIndex = dayIndex;
            // The tab title shows the weekday and date of the day's midpoint, with the weekday
            // abbreviated.
            this.dayTitle = DateUtils.formatDateTime(context,
                    epgData.getDayMidpoint(dayIndex),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_ABBREV_WEEKDAY);
            this.firstIndex = epgData.getDayStartPosition(dayIndex);
            // The next day's start position is this day's end, so getDayStartPosition must answer
            // for dayIndex + 1 as well.
            this.endIndex = epgData.getDayStartPosition(dayIndex + 1);

            this.inflater = LayoutInflater.from(context);
            this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);

            // Stable ids come from program ids through getItemId.
            super.setHasStableIds(true);
        }

        private int positionForTime(long time) {
            int programIndex = epgData.floorPosition(time, firstIndex, endIndex);
            // A negative floor result falls back to row 0.
            return programIndex >= 0 ? programIndex - firstIndex : 0;
        }

        public final String getTitle() {
            return dayTitle;
        }

        private boolean selectProgram(int position) {
            // Turns a row into an absolute cursor position; false means the cursor could not move
            // there.
            return epgData.moveTo(position + firstIndex);
        }

        public final void onItemClick(int position) {
            if (selectProgram(position)) {
                // The current row is copied into a ProgramDetails, because the shared cursor will
                // move as soon as another row binds.
                ProgramDetails details = new ProgramDetails(epgData.getTitle(),
                        epgData.getSubtitle(),
                        epgData.getDescription(),
                        epgData.getStartTime(), epgData.getEndTime(),
                        epgData.getId(), epgData.getIcon(),
                        epgData.getCategories());

                // Shown through the child fragment manager, so ProgramDetailsFragment's onAttach
                // takes this fragment as its OnPlayListener.
                ProgramDetailsFragment
                        .newInstance(loaderResult.getEpgSource(), details)
                        .show(getChildFragmentManager(), "dialog");
            }
        }

        @Override
        public final int getItemCount() {
            return endIndex - firstIndex;
        }

        @Override
        public final long getItemId(int position) {
            // Moves the shared cursor as a side effect so that getId reads this row.
            selectProgram(position);
            return epgData.getId();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProgramViewHolder viewHolder = (ProgramViewHolder)holder;
            // The cursor must be on this row before bind reads it.
            selectProgram(position);
            viewHolder.bind(epgData, now, timeFormat);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_schedule, parent, false);
            TintUtils.setSelectableBackground(v);
            return new ProgramViewHolder(v, this);
        }
    }

    private static final class ProgramViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ProgramAdapter adapter;
        private final TextView timeView, titleView;
        private final ProgressBar progressBar;

        ProgramViewHolder(View itemView, ProgramAdapter adapter) {
            super(itemView);
            this.timeView = itemView.findViewById(androidx.media.R.id.time);
            this.titleView = itemView.findViewById(androidx.media.R.id.title);
            this.progressBar = itemView.findViewById(R.id.progress);
            TintUtils.tintProgressBar(this.progressBar);
            this.progressBar.setMax(1000);

            this.adapter = adapter;

            itemView.setOnClickListener(this);
        }

        final void bind(ProgramCursor programCursor,
                                long nowTime,
                                java.text.DateFormat timeFormat) {
            final long startTime = programCursor.getStartTime();
            timeView.setText(timeFormat.format(new Date(startTime)));
            titleView.setText(programCursor.getTitle());

            // The bar is shown only for the program airing at nowTime, with progress on a 0 to
            // 1000 scale.
            if (startTime <= nowTime && programCursor.getEndTime() > nowTime) {
                progressBar.setProgress(programCursor.getProgress(nowTime,
                        progressBar.getMax()));
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // A negative position (RecyclerView.NO_POSITION) during layout changes is ignored.
            if (position >= 0)
                adapter.onItemClick(position);
        }
    }
}
