/*
 * Vertical list variant of the lifecycle channels fragment. onCreate builds a ChannelBaseAdapter
 * through createListAdapter, and both getPresenter and getChannelAdapter return it. The recycler
 * gets a linear layout with divider decorations. Taps open the tapped channel and long presses are
 * left unconsumed. Adapter updates pause while the fragment is hidden and resume when it is shown,
 * in addition to the start and stop handling inherited from the parent.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ui.list.ChannelAdapter;
import ui.list.ChannelBaseAdapter;
import ui.list.DividerItemDecoration;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedLinearLayoutManager;

public class ChannelsListFragment extends LifecycleChannelsFragment {

    private ChannelBaseAdapter listAdapter;

    /**
     * Called once from onCreate. Subclasses can override it to supply a differently configured
     * adapter, which then serves both as presenter and as channel adapter.
     */
    protected ChannelBaseAdapter createListAdapter() {
        ChannelBaseAdapter adapter = new ChannelBaseAdapter(getActivity(),
                getChannelSettings().isShowChannelNumbers(), getCategory());
        adapter.setListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(int position, View view) {
                // Returning false leaves the long press unhandled, so other handlers still receive
                // it.
                return false;
            }

            @Override
            public void onItemClick(int position, View view) {
               // The adapter position goes straight to openChannel, so positions must match the
               // channel order the fragment uses.
               ChannelsListFragment.this.openChannel(position);
            }
        });
        return adapter;
    }

    @Override
    public ChannelBaseAdapter getPresenter() {
        return listAdapter;
    }

    @Override
    protected final void setupRecyclerView(RecyclerView channelList) {
        channelList.setHasFixedSize(true);

        Context context = requireContext();
        channelList.setLayoutManager(new ImprovedLinearLayoutManager(context));
        channelList.addItemDecoration(new DividerItemDecoration(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = createListAdapter();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Complements onStart and onStop, because a hidden fragment can still be started and would
        // otherwise keep updating off screen.
        if (hidden) listAdapter.stopUpdates();
        else listAdapter.startUpdates();
    }

    @Override
    public ChannelAdapter getChannelAdapter() {
        return getPresenter();
    }

    @Override
    public final Preferences.ChannelsViewMode getViewMode() {
        return Preferences.ChannelsViewMode.List;
    }
}
