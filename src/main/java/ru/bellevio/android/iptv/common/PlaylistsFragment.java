/*
 * Lists playlists under one or two label rows. The view model's playlists LiveData is filtered
 * through PlaylistVisibilityFilter and delivered by a PagingObserver to onPlaylistsChanged, which
 * decides whether a "current playlist" section exists and passes the list to PlaylistAdapter.
 * Tapping a row opens the playlist with PlaylistLauncher. The context menu and each row's popup
 * both send Open, Edit and Delete through handleContextItem, which checks the row's id before
 * acting. The options menu adds a playlist through a URL dialog or through file import by
 * ImportHelper.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Transformations;

import com.secuoia.player.R;

import app.channel.dao.ChannelsViewModel;
import app.channel.dao.PlaylistVisibilityFilter;
import app.database.PlaylistManager;
import app.playlist.ButtonClickListener;

import logging.TaskQueue;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.ImportHelper;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;
import ru.bellevio.android.iptv.common.util.TintUtils;

public class PlaylistsFragment extends ListFragmentCompat {

    public static final int NONE = 0;

    /**
     * Kind code 1 selects the add action inside ButtonClickListener; it is wired to the add button
     * in onViewCreated.
     */
    private final ButtonClickListener addClickListener = new ButtonClickListener(this, 1);
    private ChannelsViewModel playlistViewModel;

    /**
     * Row layout with a current playlist: 0 current label, 1 playlists[0], 2 recent label, 3
     * onward playlists[1] onward. Without a current playlist: 0 recent label, then playlists[0]
     * onward from row 1.
     */
    public class PlaylistAdapter extends BaseAdapter {

        private boolean hasCurrentPlaylist;
        final PlaylistsFragment outer = PlaylistsFragment.this;
        /**
         * One listener is shared by every row's context-bar icon; it tells rows apart by the
         * position stored in the icon's tag.
         */
        private final ActionClickListener contextBarListener = new ActionClickListener(this, 1);

        private List<Playlist> playlists = Collections.emptyList();
        private final Context context;
        private final LayoutInflater inflater;
        private final PlaylistDelegate playlistInfo;

        public PlaylistAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            playlistInfo = ((IptvApplication) context.getApplicationContext()).createRepository();
        }

        /**
         * Returning false makes ListView consult isEnabled, so label rows cannot be clicked or
         * selected.
         */
        public final boolean areAllItemsEnabled() {
            return false;
        }

        protected final LayoutInflater getInflater() {
            return inflater;
        }

        public final Playlist getCurrentPlaylist() {
            return playlists.size() > 1 ? playlists.get(1) : null;
        }

        final String getPlaylistUrl(int position) {
            return getPlaylist(position).getUrl();
        }

        @Override
        public int getCount() {
            // With three playlists and a current one there are 1 + 1 + 3 = 5 rows; without a
            // current one there are 1 + 3 = 4.
            int size = playlists.size();
            if (size == 0)
                return 0;
            if (size == 1)
                // one label and the single playlist
                return 2;
            else
                return (hasCurrentPlaylist ? 1 : 0) // second label
                    + 1 // first label
                    + playlists.size();
        }

        public final Object getItem(int position) {
            // Label rows have no item, so callers such as getPlaylist get null for them.
            if (!isEnabled(position))
                return null;

            if (position == 1)
                return playlists.get(0);

            // With a current playlist the two labels shift the list by 2, so row 3 maps to
            // playlists[1]; without one the shift is 1, so row 2 maps to playlists[1].
            int offset = (hasCurrentPlaylist ? 1 : 0) + 1;
            return playlists.get(position - offset);
        }

        public long getItemId(int position) {
            if (!isEnabled(position))
                return 0;

            int offset = (hasCurrentPlaylist ? 1 : 0) + 1;
            return (position == 1 ? playlists.get(0) : playlists.get(position - offset)).getId();
        }

        public View getView(int position, View view, ViewGroup parent) {
            boolean enabled = isEnabled(position);
            if (!enabled) {
                TextView label = (TextView) (view == null
                        // recycle label only
                        ? getInflater().inflate(R.layout.item_list_separator, parent, false) : view);

                // Row 0 shows the current label only when a current section exists; row 0 without
                // one, and row 2 with one, show the recent label.
                label.setText(position != 0 || !hasCurrentPlaylist
                        ? R.string.playlists_recent_playlists
                        // current playlist list label
                        : R.string.playlists_current_playlist);
                return label;
            }

            // New rows get the context-bar listener and tint once; recycled rows keep both,
            // because getItemViewType keeps label and playlist views apart.
            if (view == null) {
                view = getInflater().inflate(R.layout.item_recent_playlist, parent, false);
                ImageView contextBar = view.findViewById(R.id.context_bar_image);
                contextBar.setOnClickListener(contextBarListener);
                contextBar.setImageDrawable(
                        TintUtils.tintDrawableWithTheme(contextBar.getDrawable(), context));
            }

            Playlist playlist = getPlaylist(position);
            String url = playlist.getUrl();
            final FragmentActivity activity = PlaylistsFragment.this.requireActivity();
            IptvApplication iptvApplication = IptvApplication.fromActivity(activity);
            PlaylistDelegate info = iptvApplication.createRepository();
            // The displayed name comes from a repository built per row, while the description and
            // icon use the adapter's own repository.
            String name = info.getPlaylistName(
                    activity, url, playlist.getName());

            TextView nameView = view.findViewById(R.id.name);
            nameView.setText(name);

            TextView descView = view.findViewById(R.id.description);
            descView.setText(playlistInfo.getPlaylistTitle(playlist));
            // Content URLs hide the description line.
            descView.setVisibility(URLUtil.isContentUrl(url) ? View.GONE : View.VISIBLE);

            ImageView icon = view.findViewById(androidx.media.R.id.icon);
            icon.setImageDrawable(TintUtils.tintDrawableWithTheme(
                    ContextCompat.getDrawable(
                            context,
                            playlistInfo.getPlaylistIcon(playlist)),
                    context));
            // The row position is stored on the icon so that showPopupMenu can find the playlist.
            view.findViewById(R.id.context_bar_image).setTag(position);

            return view;
        }

        private Playlist getPlaylist(int position) {
            return (Playlist) getItem(position);
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            return !isEnabled(position) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public final void setPlaylists(List<Playlist> playlists, boolean current) {
            this.playlists = playlists;
            hasCurrentPlaylist = current;
            notifyDataSetChanged();
        }

        public final boolean isEnabled(int position) {
            // Row 0 is always a label, and row 2 is a label only when the current section exists.
            return position != 0 && (position != 2 || !hasCurrentPlaylist);
        }

        /**
         * The row id is captured when the popup opens, so handleContextItem refuses the action if
         * the list has changed before an item is chosen. Rows without a URL get no popup.
         */
        public static void showPopupMenu(PlaylistAdapter adapter, View v) {
            int position = (Integer) v.getTag();
            long id = adapter.getItemId(position);

            Playlist playlist = adapter.getPlaylist(position);
            String url = playlist.getUrl();

            if (url != null) {
                Context context = v.getContext();
                PopupMenu popupMenu = new PopupMenu(context, v);

                adapter.outer.addContextMenuItems(popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(adapter, position, id));
                popupMenu.show();
            }
        }
    }

    private void addContextMenuItems(Menu menu) {
        menu.add(0, R.id.menu_option_open, 0, R.string.menu_option_open);
        menu.add(0, R.id.menu_option_edit, 1, R.string.menu_option_edit);
        menu.add(0, R.id.menu_option_delete, 2, R.string.menu_option_delete);
    }

    private void openPlaylist(int position) {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // The list position is turned into a playlist through the adapter, so it must not be a
        // label row.
        final Playlist playlist = adapter.getPlaylist(position);
        PlaylistLauncher launcher = new PlaylistLauncher(activity);
        launcher.playPlaylist(activity, playlist);
    }

    final boolean handleContextItem(final MenuItem item, final int position,
                                    final long id) {
        // Positions are bounds-checked, and a mismatched id means the rows moved since the menu
        // opened, so nothing is done.
        if (position >= 0 && position < adapter.getCount()) {
            if (adapter.getItemId(position) != id)
                return false;

            if (item.getItemId() == R.id.menu_option_open) {
                openPlaylist(position);
                return true;

            } else if (item.getItemId() == R.id.menu_option_delete) {
                // Deleting the current-playlist row first passes getCurrentPlaylist's result to
                // PlaylistManager.saveWithCallback, then removes the row's playlist by id.
                if (position == 1 && adapter.hasCurrentPlaylist) {
                    final Playlist currentPlaylist = adapter.getCurrentPlaylist();
                    final PlaylistManager manager = PlaylistManager.getInstance(getContext());
                    manager.saveWithCallback(currentPlaylist, -1, null);
                }

                final long playlistId = adapter.getItemId(position);
                Context context = requireContext();
                new DatabaseTasks(context).removePlaylist(playlistId);
                return true;

            } else if (item.getItemId() == R.id.menu_option_edit) {
                Playlist playlist = adapter.getPlaylist(position);
                boolean currentPlaylist = position == 1;

                final FragmentActivity activity = getActivity();
                IptvApplication application = IptvApplication.fromActivity(activity);
                DialogFragment dialog = application.createConfig();
                Bundle args = new Bundle();
                args.putParcelable("playlist", playlist);
                // is_active is true for row 1, the first playlist in the list.
                args.putBoolean("is_active", currentPlaylist);

                dialog.setArguments(args);
                DialogUtils.showDialog(getFragmentManager(), dialog);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PlaylistAdapter adapter = createAdapter();
        this.adapter = adapter;
        setListAdapter(this.adapter);
        registerForContextMenu(getListView());

        // The list stays hidden until the first onPlaylistsChanged call shows it.
        setListShown(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImportHelper.openFile is given this fragment, so its result arrives here and is passed
        // back to ImportHelper.
        ImportHelper.INSTANCE.onActivityResult(requireActivity(), requestCode, resultCode, data);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (handleContextItem(item, menuInfo.position, menuInfo.id)) {
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Fails fast with NullPointerException if the application has no component.
        Objects.requireNonNull(IptvApplication.fromActivity(requireActivity()).getComponent2());
        animationDuration = 250;
        TaskQueue.getInstance().enqueueMessage("/Playlists");
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Only rows whose playlist has a URL get the Open, Edit and Delete entries.
        if (adapter.getPlaylistUrl(adapterMenuInfo.position) != null)
            addContextMenuItems(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater menuInflater) {
        SubMenu add = menu.addSubMenu(0, R.id.menu_add, 0, R.string.menu_add);
        add.getItem()
                .setIcon(R.drawable.ic_add_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.add(0, R.id.menu_add_url, 0, R.string.menu_add_url);
        add.add(0, R.id.menu_select_file, 0, R.string.menu_select_file);

        // The menu icons are tinted with the action bar's themed context so that they match the
        // bar rather than the screen.
        TintUtils.tintMenuWithContext(menu, ((AppCompatActivity) requireActivity()).getSupportActionBar().getThemedContext());

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlists, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_url) {
            final FragmentActivity activity = requireActivity();
            IptvApplication application = IptvApplication.fromActivity(activity);
            DialogFragment dialog = application.createDialog();
            DialogUtils.showDialog(getFragmentManager(), dialog);
            return true;
        } else if (item.getItemId() == R.id.menu_select_file) {
            ImportHelper importHelper = ImportHelper.INSTANCE;
            // The file picker result comes back through onActivityResult above.
            importHelper.openFile(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        openPlaylist(position);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button button = view.findViewById(R.id.add_button);
        button.setOnClickListener(addClickListener);

        TintUtils.tintButtonDrawables(button);

        // Observe playlists after view creation
        ChannelsViewModel viewModel = IptvApplication.getViewModel(requireActivity());
        this.playlistViewModel = viewModel;
        PlaylistDelegate helper = IptvApplication.fromContext(viewModel.getApplication()).createRepository();
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so updates never reach a dead list.
        Transformations.map(viewModel.playlists, new PlaylistVisibilityFilter(helper))
                .observe(getViewLifecycleOwner(), new PagingObserver(this, 1));
    }

    /**
     * Static with the fragment as a parameter so that PagingObserver kind 1 can call it. If the
     * unfiltered list is [A, B, C] and the filtered list is [A, C], current is true and
     * headerCount is 2; if the filter hides A, leaving [B, C], current is false and headerCount is
     * 1.
     */
    public static void onPlaylistsChanged(PlaylistsFragment fragment, List list) {
        List<Playlist> value = fragment.playlistViewModel.playlists.getValue();
        // the first playlist is the current one if it is the same in the unfiltered list
        boolean current = value != null && list != null && !value.isEmpty() && !list.isEmpty()
                && value.get(0).getId().equals(((Playlist) list.get(0)).getId());
        fragment.headerCount = current ? 2 : 1;
        // A null list is shown as empty.
        fragment.adapter.setPlaylists(list == null ? Collections.emptyList() : list, current);
        if (fragment.isResumed()) {
            fragment.setListShown(true);
        } else {
            fragment.setListShownNoAnimation(true);
        }
    }

    /**
     * Subclasses can override this to supply their own adapter; it runs in onActivityCreated.
     */
    protected PlaylistAdapter createAdapter() {
        return new PlaylistAdapter(requireActivity());
    }

    private PlaylistAdapter adapter;

    /**
     * Set to 250 in onCreate.
     */
    protected int animationDuration;

    /**
     * The label rows in front of the recent playlists: one, and a second when the current playlist
     * has its own.
     */
    protected int headerCount = 1;
}
