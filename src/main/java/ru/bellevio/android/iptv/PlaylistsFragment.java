/*
 * Extends the shared playlists screen with an extra row, and wires up the add, permission,
 * settings and import buttons. Once the base list reaches headerCount + 3 items, the adapter caps
 * the row count at headerCount + 4. The row at index headerCount + 3 is then drawn from the
 * buy_pro_playlists_item layout, with view type 2 and id 999. The context menu and click handler
 * check the same index. That row gets no context menu, and a click on it enqueues a click event
 * and opens the "ru.bellevio.android.iptv.pro" package instead of a playlist.
 */
package ru.bellevio.android.iptv;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.playlist.ActionClickListener;
import app.playlist.AddPlaylistClickListener;

import com.secuoia.player.R;

import launcher.PlayerLauncher;
import logging.TaskQueue;

import ru.bellevio.android.iptv.common.util.TintUtils;

public class PlaylistsFragment extends ru.bellevio.android.iptv.common.PlaylistsFragment {
    public static final int REQUEST_CODE = 0;
    public static final int DEBUG = 0;
    private View permissionLayout;

    /**
     * Swaps one fixed index for the extra row and defers every other position to the base adapter.
     */
    private final class PlaylistsAdapter extends PlaylistAdapter {
        public PlaylistsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Example with headerCount 1: a base count of 3 stays 3 and no extra row appears. A
            // base count of 4 or 10 gives 5, so index 4 becomes the extra row and any base items
            // from index 4 onward are no longer shown.
            final int count = super.getCount();
            return count >= PlaylistsFragment.this.headerCount + 3 ? PlaylistsFragment.this.headerCount + 4 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == PlaylistsFragment.this.headerCount + 3) {
                // ListView only hands back a recycled view of the same item type, so a non-null
                // convertView here is already this layout. Inflating and tinting happen once per
                // created view.
                if (convertView == null) {
                    convertView = getInflater().inflate(R.layout.buy_pro_playlists_item, parent, false);
                    TintUtils.tintImageView((ImageView) convertView.findViewById(R.id.more_icon));
                }
                return convertView;
            }

            return super.getView(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every getItemViewType result to be below this count, so it must
            // stay above 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == PlaylistsFragment.this.headerCount + 3) {
                return 2;
            }

            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (position == PlaylistsFragment.this.headerCount + 3) {
                // A fixed id keeps the extra row stable across data changes, independent of base
                // item ids.
                return 999;
            }

            return super.getItemId(position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button add = view.findViewById(R.id.add_button);
        add.setOnClickListener(new AddPlaylistClickListener(this, 1));

        Button permission = view.findViewById(R.id.permission_button);
        permission.setOnClickListener(new PlaylistsClickListener(this));
        TintUtils.tintButtonDrawables(permission);

        Button permissionSettings = view.findViewById(R.id.permission_settings);
        permissionSettings.setOnClickListener(
            new ru.bellevio.android.iptv.ActionClickListener(this, 0));
        TintUtils.tintButtonDrawables(permissionSettings);

        permissionLayout = view.findViewById(R.id.permission_layout);
        // The cast assumes the host is PlaylistsActivity. The banner's visibility is decided once,
        // when the view is created.
        boolean hasPermission = ((PlaylistsActivity)requireActivity()).permissionHelper.hasPermission();
        permissionLayout.setVisibility(hasPermission ? View.GONE : View.VISIBLE);

        Button importButton = view.findViewById(R.id.import_button);
        TintUtils.tintButtonDrawables(importButton);
        // Each button's drawables are tinted before it is shown, matching the permission buttons
        // above.
        importButton.setOnClickListener(new ActionClickListener(this, 0));
        // The layout is shared with the plain playlists screen, which has no import button.
        importButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected PlaylistAdapter createAdapter() {
        return new PlaylistsAdapter(getActivity());
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Only rows before the extra row get the base context menu. Because getCount caps the
        // list, the extra row is the only index that reaches headerCount + 3.
        if (acmi.position < headerCount + 3) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // The add action is built as a submenu so its item carries R.id.menu_add_url. getItem
        // returns the item that opens that submenu.
        MenuItem addItem = menu.addSubMenu(Menu.NONE, R.id.menu_add_url, Menu.NONE,
                R.string.menu_add).getItem();
        addItem.setIcon(R.drawable.ic_add_white_24dp);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Tinting uses the action bar's themed context, so the icon colours follow the toolbar
        // theme rather than the activity theme.
        TintUtils.tintMenuWithContext(menu, ((AppCompatActivity)requireActivity())
                .getSupportActionBar().getThemedContext());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (position == this.headerCount + 3) {
            // The click is recorded before the package is opened, so the event is queued even if
            // the launch fails.
            TaskQueue.getInstance().enqueueEvent("Clicks", "IPTV Pro", "Playlists", 0);
            PlayerLauncher.openPackage(requireActivity(), "ru.bellevio.android.iptv.pro");
        } else {
            super.onListItemClick(l, v, position, id);
        }
    }
}
