/*
 * Lists the stored proxies and lets the user pick one, add, edit or delete entries, and switch
 * proxy use on or off. onViewCreated creates ProxyAdapter and observes every TorneTra row in the
 * database. updateProxies installs each new list and settles whether the list or the empty view is
 * shown. The current choice lives in shared preferences through ProxyPrefs, and each change to it
 * or to the on/off flag ends in ProxyServer.applySettings. The popup and the context menu both end
 * in handleMenuItem, where edit opens ProxyEditDialog filled with the row's values.
 */
package app.tornetra;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.secuoia.player.R;

import app.channel.dao.TorneTra;
import app.proxy.ProxyServer;

import java.util.Collections;
import java.util.List;

import logging.TaskQueue;
import ru.bellevio.android.iptv.common.FragmentClickListener;
import ru.bellevio.android.iptv.common.ForwardingObserver;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.ListFragmentCompat;

public class UdpProxiesFragment extends ListFragmentCompat {

    /**
     * Matches the 0 that ProxyPrefs.getProxyId returns when no proxy is stored.
     */
    public static final int UNSET = 0;

    private final FragmentClickListener addClickListener = new FragmentClickListener(this, 2);

    private ProxyAdapter adapter;
    private Button addButton;

    private LinearLayout emptyView;

    /**
     * Handles edit and delete for the row at position and returns true only when it acted.
     * Position and id come from a menu opened earlier and may be stale if the list has changed
     * since. So the row must still exist and hold the same proxy id, otherwise nothing happens.
     */
    final boolean handleMenuItem(MenuItem item, int position, long id) {
        boolean result = false;

        if (position >= 0 && position < adapter.getCount()) {
            TorneTra proxy = adapter.getProxyAt(position);

            if (proxy.getId() == id) {

                int itemId = item.getItemId();

                String name = proxy.getName();
                String host = proxy.getHost();
                int port = proxy.getPort();
                int type = proxy.getType();

                // The arguments use the keys ProxyEditDialog reads, and the "_id" turns its save
                // into an update rather than an insert.
                if (itemId == R.id.menu_option_edit) {
                    FragmentManager fragmentManager = getFragmentManager();
                    ProxyEditDialog dialog = new ProxyEditDialog();

                    Bundle arguments = new Bundle();
                    arguments.putLong("_id", id);
                    arguments.putString("name", name);
                    arguments.putString("host", host);
                    arguments.putInt("port", port);
                    arguments.putInt("type", type);
                    dialog.setArguments(arguments);

                    DialogUtils.showDialog(fragmentManager, dialog);

                    result = true;
                } else if (itemId == R.id.menu_option_delete) {
                    Context context = getContext();
                    // The adapter may still hold the deleted row at this point, which is why the
                    // scan below skips it by id.
                    new DatabaseTasks(context).deleteTorneTra(id);
                    // A replacement is chosen only when the deleted proxy was the selected one.
                    if (ProxyPrefs.getProxyId(context) == id) {
                        /* Select the remaining proxy with the highest id, if any. */
                        int bestPosition = -1;
                        long bestId = 0;
                        int count = adapter.getCount();
                        if (count > 0) {

                            // Example: ids 3, 7, 5 with 7 deleted picks 5. bestId starts at 0, so
                            // only positive ids can be picked.
                            for (int i = 0; i < count; i++) {
                                long id3 = adapter.getItemId(i);
                                if (id3 != id && id3 > bestId) {
                                    bestId = id3;
                                    bestPosition = i;
                                }
                            }
                        }

                        // With no other proxy left, all four keys are removed, so getProxyId falls
                        // back to 0. The server still gets applySettings, just as saveProxy would
                        // have triggered.
                        if (bestPosition >= 0) {
                            TorneTra nextProxy = adapter.getProxyAt(bestPosition);
                            ProxyPrefs.saveProxy(context, nextProxy.getId(), nextProxy.getHost(), nextProxy.getPort(), nextProxy.getType());
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(context).
                                    edit().
                                    remove("proxy_id").
                                    remove("proxy_ip_address").
                                    remove("proxy_port").
                                    remove("proxy_type").
                                    apply();
                            ProxyServer.applySettings(context);
                        }
                    }

                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens the dialog with no arguments, which puts it in insert mode. super is still called
        // for every item.
        if (item.getItemId() == R.id.menu_add) {
            DialogUtils.showDialog(getFragmentManager(), new ProxyEditDialog());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs a new proxy list and reveals the list, with animation only while resumed. It then
     * re-applies visibility from the stored on/off flag, so the empty view matches the new count.
     */
    public static void updateProxies(UdpProxiesFragment fragment, List<TorneTra> proxies) {
        fragment.adapter.setProxies(proxies);

        if (fragment.isResumed()) {
            fragment.setListShown(true);
        } else {
            fragment.setListShownNoAnimation(true);
        }

        fragment.setContentVisible(Preferences.getInstance(fragment.getContext()).isProxyUse());
    }

    /**
     * The flag is saved before applySettings so the server reads the new value.
     */
    public static void setProxyEnabled(UdpProxiesFragment fragment, boolean enabled) {
        Preferences.getInstance(fragment.requireContext()).setProxyUse(enabled);
        ProxyServer.applySettings(fragment.requireContext());
        fragment.setContentVisible(enabled);
    }

    final void populateMenu(Menu menu) {
        menu.add(0, R.id.menu_option_edit, 1, R.string.menu_option_edit);
        menu.add(0, R.id.menu_option_delete, 2, R.string.menu_option_delete);
    }

    /**
     * Disabled hides the add button, list and options menu, then falls through to show the empty
     * view. Enabled shows them and shows the empty view only when there are no proxies. For
     * example, enabled with 3 proxies hides it, while enabled with 0 proxies, or disabled with any
     * count, shows it.
     */
    private void setContentVisible(boolean visible) {
        if (!visible) {
            addButton.setVisibility(View.INVISIBLE);
            getListView().setVisibility(View.INVISIBLE);
            setMenuVisibility(false);
        } else {
            addButton.setVisibility(View.VISIBLE);
            getListView().setVisibility(View.VISIBLE);
            setMenuVisibility(true);

            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.INVISIBLE);
                return;
            }
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The menu info is an AdapterContextMenuInfo because the context menu is registered on the
        // list view in onViewCreated. Its id comes from ProxyAdapter.getItemId, which is the
        // proxy's database id.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (handleMenuItem(item, menuInfo.position, menuInfo.id)) {
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called to add the add action.
        setHasOptionsMenu(true);

        TaskQueue.getInstance().enqueueMessage("/UdpProxies");
    }

    @Override
    public final void onCreateContextMenu(@NonNull ContextMenu contextMenu, @NonNull View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        populateMenu(contextMenu);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater menuInflater) {
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the add action in the action bar.
        // Tinting uses the support action bar's themed context, so the activity must be an
        // AppCompatActivity with one.
        menu.add(0, R.id.menu_add, 0, R.string.menu_add).
                setIcon(R.drawable.ic_add_white_24dp).
                setShowAsAction(2);
        TintUtils.tintMenuWithContext(menu, ((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_udp_proxies, viewGroup, false);
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        // RadioButton.toggle only checks and never unchecks, so the button ends up checked. The
        // adapter's listener then unchecks the previously selected row.
        RadioButton button = view.findViewById(R.id.radio_button);
        button.toggle();
        if (button.isChecked()) {
            TorneTra proxy = adapter.getProxyAt(position);

            String host = proxy.getHost();
            int port = proxy.getPort();
            int type = proxy.getType();

            // id is the row's proxy id from getItemId. The tapped proxy becomes the stored
            // selection, and saveProxy reconfigures the server.
            ProxyPrefs.saveProxy(getActivity(), id, host, port, type);
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        addButton = view.findViewById(R.id.add_button);
        addButton.setOnClickListener(addClickListener);
        TintUtils.tintButtonDrawables(addButton);
        emptyView = view.findViewById(android.R.id.empty);
        SwitchCompat switchCompat = view.findViewById(R.id.switch_use);
        // The switch is set before its listener is attached, so restoring the saved state does not
        // call setProxyEnabled.
        switchCompat.setChecked(Preferences.getInstance(getContext()).isProxyUse());
        switchCompat.setOnCheckedChangeListener(new ProxySwitchListener(this));
        // The adapter must exist before the observer delivers anything, since updateProxies writes
        // into it.
        setListAdapter(adapter = new ProxyAdapter(getContext()));
        registerForContextMenu(getListView());
        // Shows the loading state until the first list arrives.
        setListShown(false);
        // Observation is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the next one.
        AppDatabase.getInstance(requireContext()).
                torneTraDao().
                observeAll().
                observe(getViewLifecycleOwner(), new ForwardingObserver(this, 2));
    }

    /**
     * Binds TorneTra rows, each with a radio button, and keeps at most one row checked by
     * remembering the selected button.
     */
    final class ProxyAdapter extends BaseAdapter {
        final UdpProxiesFragment fragment = UdpProxiesFragment.this;
        private final LayoutInflater inflater;
        private RadioButton selectedButton;
        /**
         * When a different button changes, the previous one is unchecked and the new one recorded.
         * Unchecking the old button calls this listener again with that same button, which leaves
         * selectedButton unchanged.
         */
        private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (selectedButton != buttonView) {
                    if (selectedButton != null) {
                        selectedButton.setChecked(false);
                    }
                }

                if (selectedButton != buttonView || selectedButton == null) {
                    selectedButton = (RadioButton) buttonView;
                }
            }
        };
        private final ProxyMenuOpener menuClickListener = new ProxyMenuOpener(this);
        /**
         * Starts empty, so getCount is 0 before the first database result.
         */
        private List<TorneTra> proxies = Collections.emptyList();

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows get the menu click listener and the tinted image; recycled
            // rows keep theirs.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_udp_proxy, parent, false);
                ImageView image = convertView.findViewById(R.id.context_bar_image);
                image.setOnClickListener(menuClickListener);
                image.setImageDrawable(TintUtils.tintDrawableWithTheme(image.getDrawable(), requireContext()));
            }

            TextView textTitle = convertView.findViewById(androidx.media.R.id.title);
            TextView textDescription = convertView.findViewById(R.id.description);
            RadioButton radioButton = convertView.findViewById(R.id.radio_button);

            TorneTra proxy = getProxyAt(position);
            long proxyId = ProxyPrefs.getProxyId(requireContext());

            boolean checked = proxy.getId() == proxyId;

            // or if proxyId not set
            if (proxyId == 0 && position == 0) {
                // Only the display changes here: nothing is written to preferences until the user
                // picks a row.
                checked = true;
            }

            String host = proxy.getHost();
            String name = proxy.getName();
            // The title falls back to the host when the name is null or empty. For example, no
            // name, host h and port 8080 give the title h and the description "h : 8080".
            String value = TextUtils.isEmpty(name) ? host : name;

            textTitle.setText(value);
            textDescription.setText(host + " : " + proxy.getPort());

            // The listener is detached while the state is set, so binding a row neither runs the
            // single-selection logic nor unchecks another row.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(checked);
            radioButton.setOnCheckedChangeListener(checkedListener);

            // Points selectedButton at the visible checked row, so the user's next choice unchecks
            // it.
            if (checked) {
                selectedButton = radioButton;
            }

            // ProxyMenuOpener reads this position tag. It is refreshed on every bind because row
            // views are recycled.
            convertView.findViewById(R.id.context_bar_image).setTag(position);

            return convertView;
        }

        ProxyAdapter(Context context) {
            // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        private TorneTra getProxyAt(int position) {
            // Throws IndexOutOfBoundsException for a position outside the current list.
            return proxies.get(position);
        }

        public final void setProxies(List<TorneTra> proxies) {
            // The list is kept as given, not copied. notifyDataSetChanged rebinds every visible
            // row, including its radio state.
            this.proxies = proxies;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return proxies.size();
        }

        @Override
        public final Object getItem(int position) {
            return getProxyAt(position);
        }

        @Override
        public final long getItemId(int position) {
            TorneTra proxy = getProxyAt(position);
            return proxy.getId();
        }

        /**
         * getItemId returns the database id, which the click and context-menu handlers compare
         * with the stored proxy_id.
         */
        @Override
        public final boolean hasStableIds() {
            // we have proxy ids
            return true;
        }
    }

}
