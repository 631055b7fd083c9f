/*
 * Shows EPG sources as a checkable list split into a playlist group and a custom group, each under
 * a header row. Active sources are observed from the database, and showSources hands a list to the
 * adapter and reveals the list. Import states from ImportManager reach SourcesAdapter.onChanged,
 * which schedules throttled redraws through a Handler and AdapterRefreshCallback. Row menus open
 * either by long press (context menu) or from the row's menu icon (popup). Both are built by
 * populateItemMenu and handled by onItemMenuSelected, which edits, deletes or copies a source.
 * Toggling a row's checkbox stores the source's enabled flag, and unchecking also cancels its
 * running import.
 */
package app.epg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.work.Operation;
import androidx.work.WorkInfo;

import com.secuoia.player.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.icons.IconLoaders;
import app.playlist.ChangeObserver;
import logging.TaskQueue;
import ru.bellevio.android.iptv.common.ListFragmentCompat;
import ru.bellevio.android.iptv.common.FragmentActionClickListener;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.loader.ImportSnapshot;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.ImportHelper;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.util.UrlHelper;

public class EpgSourcesFragment extends ListFragmentCompat {

    public static final int DEFAULT_ID = 0;
    /**
     * Click handler for the layout's add button, wired in onViewCreated.
     */
    private final FragmentActionClickListener addButtonListener = new FragmentActionClickListener(this, 3);
    /**
     * Created in onViewCreated; every method that dereferences it assumes the view already exists.
     */
    private SourcesAdapter adapter2;

    /**
     * Runs a row menu choice for both the context menu and the popup. position is an adapter
     * position counting header rows, and id is the item id captured when the menu opened. The
     * choice is ignored (false) when the position is out of range or now holds a different source,
     * as happens if the list changed while the menu was open.
     */
    final boolean onItemMenuSelected(final MenuItem item, final int position, final long id) {
        if (position < 0 || position >= adapter2.getCount()) {
            return false;
        }

        if (adapter2.getItemId(position) != id) {
            return false;
        }

        if (item.getItemId() == R.id.menu_option_edit) {
            var fragmentManager = getFragmentManager();
            var source = adapter2.getItem(position);
            // Edit prefills the dialog with the local URI when one is set, otherwise the URL; url
            // stays null if the position is a header.
            String url = null;
            if (source != null) {
                url = source.getLocalUri();
                if (url == null) {
                    url = source.getUrl();
                }
            }
            var dialogFragment = new EpgSourceDialogFragment();
            var args = new Bundle();
            args.putLong(BaseColumns._ID, id);
            args.putString("url", url);
            dialogFragment.setArguments(args);
            DialogUtils.showDialog(fragmentManager, dialogFragment);
            return true;
        }

        if (item.getItemId() == R.id.menu_option_delete) {
            var source = adapter2.getItem(position);
            var url = source != null ? source.getUrl() : null;
            var context = requireContext().getApplicationContext();
            // Deletion waits for the import cancel: IN_PROGRESS states are ignored, and on any
            // other state the database row is removed and a ClearSourcesThread is started for the
            // URL. The URL is also dropped from the adapter's import snapshot, which getView reads
            // for row status, and cached icons are cleared.
            ImportManager.getInstance(context).cancelTvgImport(url)
                    .observe(getViewLifecycleOwner(), state -> {
                        if (!(state instanceof Operation.State.IN_PROGRESS)) {
                            new DatabaseTasks(context).removeSourceById(id);
                            new ClearSourcesThread(context, url).start();
                            adapter2.loader.removeTask(url);
                            IconLoaders.clearIconMap();
                        }
                    });
            return true;
        }

        if (item.getItemId() == R.id.menu_option_save_source_as_custom) {
            var activity = requireActivity();
            try {
                // Playlists are refreshed only after storeSource succeeds; an IOException skips
                // the refresh and shows its message unless the activity is finishing.
                ImportHelper.INSTANCE.storeSource(activity, adapter2.getItem(position));

                // Refresh playlists.
                ImportManager.getInstance(activity).refreshPlaylists();
            } catch (IOException e) {
                var message = e.getLocalizedMessage();
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    /**
     * Builds the row menu for adapter position index. Custom sources get Delete, plus Edit unless
     * their URL is a file or content URL. All other sources get only the save-as-custom option.
     * The item ids match the branches in onItemMenuSelected.
     */
    final void populateItemMenu(Menu menu, int index) {
        if (adapter2.getItem(index).getType() == TvgSource.SourceType.CUSTOM) {
            var item = adapter2.getItem(index);
            var url = item == null ? null : item.getUrl();
            if (!(URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url))) {
                menu.add(0, R.id.menu_option_edit, 1, R.string.menu_option_edit);
            }
            menu.add(0, R.id.menu_option_delete, 2, R.string.menu_option_delete);
        } else {
            menu.add(0, R.id.menu_option_save_source_as_custom, 1, R.string.epg_source_save_as_custom);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The three ids are tested independently and super is always called, so the return value
        // comes from the base class.
        if (item.getItemId() == R.id.menu_add_url) {
            DialogUtils.showDialog(getFragmentManager(), new EpgSourceDialogFragment());
        }

        if (item.getItemId() == R.id.menu_select_file) {
            ImportHelper.INSTANCE.selectTvgFile(this);
        }

        if (item.getItemId() == R.id.menu_refresh) {
            var context = getContext();
            if (context != null) {
                ImportManager.getInstance(context).refreshPlaylists();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request code, goes to ImportHelper with the hosting activity;
        // requireActivity throws if the fragment is detached.
        ImportHelper.INSTANCE.onActivityResult(requireActivity(), requestCode, resultCode, intent);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the context menu is registered on the ListView in onViewCreated;
        // its position counts header rows too.
        var menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (onItemMenuSelected(item, menuInfo.position, menuInfo.id)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        TaskQueue.getInstance().enqueueMessage("/TvgSources");
    }

    @Override
    public final void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The long-press menu uses the same builder as the popup, keyed by adapter position.
        populateItemMenu(menu, ((AdapterView.AdapterContextMenuInfo) menuInfo).position);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, final @NonNull MenuInflater inflater) {
        // The add submenu is always shown in the action bar and offers URL entry or file
        // selection; refresh stays in the overflow.
        var subMenu = menu.addSubMenu(0, R.id.menu_add, 0, R.string.menu_add);
        var item = subMenu.getItem().setIcon(R.drawable.ic_add_white_24dp);
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        subMenu.add(0, R.id.menu_add_url, 0, R.string.menu_add_url);
        subMenu.add(0, R.id.menu_select_file, 0, R.string.menu_select_file);

        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_refresh, 0,
                        R.string.menu_refresh),
                MenuItemCompat.SHOW_AS_ACTION_NEVER);

        // Assumes the host is an AppCompatActivity with a support action bar; its themed context
        // gives the menu icons a tint matching the bar.
        var act = (AppCompatActivity) getActivity();
        TintUtils.tintMenuWithContext(menu, act.getSupportActionBar().getThemedContext());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epg_sources, container, false);
    }

    /**
     * A row click toggles the checkbox, which fires checkedChangeListener and so updates the
     * source's flag just as a direct tap does.
     */
    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        ((CheckBox) v.findViewById(R.id.check_box)).toggle();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        var add = (Button) view.findViewById(R.id.add_button);
        add.setOnClickListener(addButtonListener);
        TintUtils.tintButtonDrawables(add);

        // The adapter must be built here, after the view exists, because its constructor observes
        // import states with getViewLifecycleOwner.
        setListAdapter(adapter2 = new SourcesAdapter(requireContext()));

        // Enables the long-press menu handled by onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(getListView());

        AppDatabase.getInstance(requireContext()).tvgSourceDao().observeActiveSources()
                .observe(getViewLifecycleOwner(), new ChangeObserver(this, 5));

        // The list starts hidden behind the progress indicator; showSources reveals it once a
        // source list is set.
        setListShown(false);
    }

    /**
     * Hands a raw, possibly null list to the adapter, where null becomes empty, then shows the
     * list, animated only when the fragment is resumed. It must run after onViewCreated, since
     * adapter2 is created there.
     */
    public static void showSources(final EpgSourcesFragment fragment, List sources) {
        fragment.adapter2.setSources(sources);

        if (fragment.isResumed()) {
            fragment.setListShown(true);
        } else {
            fragment.setListShownNoAnimation(true);
        }
    }

    /**
     * Position 0 is always a header, and when sources mix kinds a second header sits just before
     * the first custom source. The adapter also observes import states and redraws rows through
     * handler.
     */
    final class SourcesAdapter extends BaseAdapter implements Observer {

        final EpgSourcesFragment fragment = EpgSourcesFragment.this;
        private final LayoutInflater inflater;
        /**
         * Handles the source whose index into sources is in the checkbox tag set by getView; a
         * null tag means the box was never bound and is ignored.
         */
        private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                var pos = (Integer) buttonView.getTag();
                if (pos == null) {
                    return;
                }

                var source = sources.get(pos);
                var context = requireContext();

                if (!isChecked) {
                    ImportManager.getInstance(context).cancelTvgImport(source.getUrl());
                }
                new DatabaseTasks(context).setPlaylistFlag(source.getId(), isChecked);
            }
        };
        private final MenuButtonClickListener menuClickListener;
        /**
         * Latest import-state snapshot, starting empty and replaced by onChanged; getView reads
         * per-URL task state from it.
         */
        private ImportSnapshot loader;
        /**
         * Bound to the looper of the thread building the adapter, the main thread in
         * onViewCreated; message 22 makes AdapterRefreshCallback call notifyDataSetChanged.
         */
        private final Handler handler;
        /**
         * Never null; setSources turns null into an empty list.
         */
        private List<TvgSource> sources;
        /**
         * Index in sources of the first CUSTOM source, or -1 when there is none; it decides where
         * headers go and how positions map to indexes.
         */
        private int customIndex;

        SourcesAdapter(Context context) {
            menuClickListener = new MenuButtonClickListener(this);
            loader = ImportSnapshot.empty();
            handler = new Handler(new AdapterRefreshCallback(this));
            sources = Collections.emptyList();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImportManager.getInstance(context).observeTvgStates().observe(getViewLifecycleOwner(), this);
        }

        /**
         * Some additional positions are occupied by separators.
         *
         * @param position Adapter list position
         */
        private int toSourceIndex(int position) {
            if (isSeparatorPosition(position)) {
                return -1;
            }
            // Example with sources [P, P, C] (customIndex 2): 0 is a header, 1 and 2 map to
            // indexes 0 and 1, 3 is the custom header, and 4 maps to 4 - 2 = 2. With no second
            // header (customIndex 0 or -1) only position 0 is skipped, so the index is position -
            // 1.
            return customIndex > 0 && position > customIndex ? position - 2 : position - 1;
        }

        private boolean isSeparatorPosition(int position) {
            // customIndex + 1 is the custom header only when customIndex > 0. For -1 it is 0,
            // already covered. For 0 it is 1, which position != 1 excludes because the single
            // header at 0 then serves as the custom one.
            return position == 0 || position != 1 && position == customIndex + 1;
        }

        @Override
        public final boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public final boolean isEnabled(int position) {
            return !isSeparatorPosition(position);
        }

        @Override
        public final TvgSource getItem(int id) {
            // Null for header rows, otherwise the source found by mapping the position through
            // toSourceIndex.
            return isSeparatorPosition(id) ? null : sources.get(toSourceIndex(id));
        }

        /**
         * customIndex is recomputed only for a non-empty list. An empty list instead drops any
         * pending redraw, and getCount returns 0 whatever customIndex holds.
         */
        public final void setSources(List<TvgSource> list) {
            sources = list != null ? list : Collections.emptyList();
            if (!sources.isEmpty()) {
                customIndex = -1;
                for (int i = 0; i < sources.size(); i++) {
                    if (sources.get(i).getType() == TvgSource.SourceType.CUSTOM) {
                        customIndex = i;
                        break;
                    }
                }
            } else {
                handler.removeMessages(22);
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            int size = sources.size();
            // Headers are counted on top of the sources: one at position 0 unless the list starts
            // with a custom source, and one more when any custom source exists. Example: [P, P, C]
            // gives 3 + 1 + 1 = 5 rows, [C, C] gives 2 + 1 = 3, and [P] gives 1 + 1 = 2.
            if (size == 0) {
                return 0;
            }
            if (customIndex != 0) {
                size++; // From playlist separator
            }
            if (customIndex >= 0) {
                size++; // Custom separator
            }
            return size;
        }

        @Override
        public final long getItemId(int id) {
            // Headers report -1 and source rows their database id, which hasStableIds relies on
            // and onItemMenuSelected checks against.
            return isSeparatorPosition(id) ? -1 : sources.get(toSourceIndex(id)).getId();
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        @Override
        public final View getDropDownView(int id, View view, ViewGroup group) {
            return getView(id, view, group);
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // Type 1 marks headers and 0 source rows, so the ListView only recycles a header view
            // into a header, which ensureSeparator's TextView cast needs.
            return isSeparatorPosition(position) ? 1 : 0;
        }

        @Override
        public final View getView(int id, View view, ViewGroup group) {
            int itemType = getItemViewType(id);
            // For a header this is -1 and unused, because headers return early.
            int sourceIndex = toSourceIndex(id);

            if (itemType == 1) {
                return ensureSeparator(view, group, id);
            }

            // A recycled source row keeps the listeners set in addSourceItem; only its contents
            // and tags are rebound below.
            View createdView = view != null ? view : addSourceItem(group);

            Context context = EpgSourcesFragment.this.getContext();
            // Without an attached context the row is returned unbound, with only its menu tag set.
            if (context != null) {
                TvgSource source = sources.get(sourceIndex);
                TextView titleView = createdView.findViewById(R.id.title);
                TextView descriptionView = createdView.findViewById(R.id.description);
                String sourceUrl = source.getUrl();
                // Local sources show a file icon and just the last path segment as title; remote
                // ones also show their full URL as description.
                boolean isLocalUrl = UrlHelper.isLocalUrl(sourceUrl);
                Uri uri = Uri.parse(sourceUrl);

                descriptionView.setText(isLocalUrl ? null : sourceUrl);
                descriptionView.setVisibility(isLocalUrl ? View.GONE : View.VISIBLE);
                titleView.setText(uri.getLastPathSegment());

                Drawable icon = TintUtils.tintDrawableWithTheme(
                        ContextCompat.getDrawable(context,
                                isLocalUrl ? R.drawable.ic_file_white_36dp : R.drawable.ic_link_white_36dp),
                        context);
                ((ImageView) createdView.findViewById(R.id.icon)).setImageDrawable(icon);

                CheckBox checkBox = createdView.findViewById(R.id.check_box);
                // The listener is removed before setChecked, so rebinding a recycled row does not
                // fire it and write a flag or cancel an import.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(source.isEnabled());
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                // The tag is the index into sources, not the adapter position;
                // checkedChangeListener reads it that way.
                checkBox.setTag(sourceIndex);

                long updated = source.getLastUpdated();
                if (EpgSourcesFragment.this.getContext() != null) {
                    ImportSnapshot.ImportTaskState state = loader.getTaskState(sourceUrl);

                    // A missing or cancelled task for a source loaded before (lastUpdated > 0) is
                    // shown as succeeded, so the row shows its last update time instead of not
                    // loaded.
                    if (state == null || state.getState() == WorkInfo.State.CANCELLED) {
                        if (updated > 0) {
                            state = ImportSnapshot.ImportTaskState.succeeded();
                        }
                    }

                    ProgressBar progressBar = createdView.findViewById(R.id.progress);
                    TintUtils.tintProgressBar(progressBar);
                    TextView statusView = createdView.findViewById(R.id.status);

                    if (state == null) {
                        progressBar.setVisibility(View.GONE);
                        statusView.setText(requireContext().getString(R.string.tvg_status_not_loaded));
                        statusView.setVisibility(View.VISIBLE);
                    } else {
                        String displayText;

                        switch (state.getState()) {
                            case ENQUEUED:
                                displayText = requireContext().getString(R.string.tvg_status_waiting);

                                progressBar.setVisibility(View.GONE);
                                statusView.setText(displayText);
                                statusView.setVisibility(View.VISIBLE);
                                break;
                            case RUNNING:
                                int currentProgress = state.getProgress();

                                progressBar.setProgress(currentProgress);
                                // A progress of 0 is drawn as an indeterminate bar.
                                progressBar.setIndeterminate(currentProgress == 0);
                                progressBar.setVisibility(View.VISIBLE);
                                statusView.setVisibility(View.GONE);
                                break;
                            case FAILED:
                                progressBar.setVisibility(View.GONE);
                                statusView.setText(R.string.tvg_status_error);
                                statusView.setVisibility(View.VISIBLE);
                                break;
                            case SUCCEEDED:
                                progressBar.setVisibility(View.GONE);
                                Context currentContext = requireContext();
                                Date lastUpdatedDate = new Date(updated);
                                Date currentDate = new Date();
                                // More than 24 hours shows days, more than one hour shows hours,
                                // otherwise minutes, each truncated. Example: 90 minutes
                                // (5,400,000 ms) exceeds 3,600,000 and shows 1 hour, 30 hours
                                // (108,000,000 ms) shows 1 day, and 45 seconds shows 0 minutes.
                                long timeSinceUpdate = currentDate.getTime() - lastUpdatedDate.getTime();
                                String timeAgo;
                                if (timeSinceUpdate > 24 * 3_600_000L) {
                                    int days = (int) (timeSinceUpdate / (24 * 3_600_000L));
                                    timeAgo = currentContext.getResources().getQuantityString(R.plurals.plurals_days_ago, days, days);
                                } else if (timeSinceUpdate > 3_600_000L) {
                                    int hours = (int) (timeSinceUpdate / 3_600_000L);
                                    timeAgo = currentContext.getResources().getQuantityString(R.plurals.plurals_hours_ago, hours, hours);
                                } else {
                                    int minutes = (int) (timeSinceUpdate / 60_000L);
                                    timeAgo = currentContext.getResources().getQuantityString(R.plurals.plurals_minutes_ago, minutes, minutes);
                                }
                                // The plural phrase is inserted into the last-update template
                                // using the default locale.
                                displayText = String.format(Locale.getDefault(), EpgSourcesFragment.this.requireContext().getString(R.string.tvg_status_last_update), timeAgo);
                                statusView.setText(displayText);
                                statusView.setVisibility(View.VISIBLE);
                                break;
                            // Any other state, such as BLOCKED, or CANCELLED for a source never
                            // loaded, is shown as not loaded.
                            default:
                                progressBar.setVisibility(View.GONE);
                                statusView.setText(requireContext().getString(R.string.tvg_status_not_loaded));
                                statusView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            ImageView contextMenu = createdView.findViewById(R.id.context_bar_image);
            // The menu icon carries the adapter position, which MenuButtonClickListener reads to
            // build and route its popup.
            contextMenu.setTag(id);
            return createdView;
        }

        private View ensureSeparator(View view, ViewGroup parent, int position) {
            // The header at position 0 is labelled as from playlist unless the list begins with a
            // custom source; any other header is the custom one.
            View created = view != null ? view : inflater.inflate(R.layout.item_list_separator, parent, false);
            ((TextView) created).setText(
                    position == 0 && customIndex != 0
                            ? R.string.epg_source_from_playlist
                            : R.string.epg_source_custom);
            return created;
        }

        private View addSourceItem(ViewGroup parent) {
            // Listeners are attached once per inflated view; the shared menuClickListener finds
            // the row from the tag getView sets.
            var createdView = inflater.inflate(R.layout.item_epg_source, parent, false);
            ImageView contextMenu = createdView.findViewById(R.id.context_bar_image);

            contextMenu.setOnClickListener(menuClickListener);
            contextMenu.setImageDrawable(TintUtils.tintDrawableWithTheme(contextMenu.getDrawable(),
                    getContext()));
            return createdView;
        }

        @Override
        public final void onChanged(Object object) {
            ImportSnapshot snapshot = (ImportSnapshot) object;
            // The first non-empty snapshot after an empty one redraws at once. Later snapshots
            // post a redraw 500 ms ahead only when none is pending. Bursts of progress updates in
            // that window therefore collapse into one notifyDataSetChanged, which reads the newest
            // loader.
            boolean startRefresh = loader.isEmpty() && !snapshot.isEmpty();
            loader = snapshot;
            if (startRefresh) {
                handler.sendEmptyMessage(22);
            } else if (!handler.hasMessages(22)) {
                // Refresh loader progress
                handler.sendEmptyMessageDelayed(22, 500);
            }
        }
    }
}
