/*
 * Passes each paging CombinedLoadStates, together with the channel adapter captured at
 * construction, to ChannelsRecyclerFragment.updateEmptyState.
 */
package ru.bellevio.android.iptv.common;

import androidx.paging.CombinedLoadStates;

import kotlin.jvm.functions.Function1;

import ui.list.ChannelAdapter;

// Passes paging load states to the fragment.
public final class LoadStatesConsumer implements Function1 {

    public final ChannelsRecyclerFragment fragment;
    public final ChannelAdapter states;

    public LoadStatesConsumer(ChannelsRecyclerFragment fragment, ChannelAdapter states) {
        this.fragment = fragment;
        this.states = states;
    }

    @Override
    public final Object invoke(Object loadStates) {
        ChannelsRecyclerFragment.updateEmptyState(fragment, states, (CombinedLoadStates) loadStates);
        // The result is always null; only the call into the fragment matters.
        return null;
    }
}
