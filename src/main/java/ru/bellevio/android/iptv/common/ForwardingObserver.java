/*
 * Routes each observed LiveData value by kind. Kind 0 refreshes a channels fragment's options menu
 * and rebinds its adapter, and kind 1 refreshes pager scroll flags. Kind 2 hands a list to the UDP
 * proxies fragment, and kind 3 forwards the second half of a pair to another observer. Any other
 * kind splits a pair into a PairCallback.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.tornetra.UdpProxiesFragment;

import java.util.List;

import ru.bellevio.android.iptv.common.util.LiveDataUtils;

// Forwards the observed value to the callback selected by kind.
public final class ForwardingObserver implements Observer {

    public final int kind;
    public final Object target;

    public ForwardingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object state) {
        switch (kind) {
            case 0: {
                ChannelsRecyclerFragment fragment = (ChannelsRecyclerFragment) target;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                // Setting the adapter again binds the recycler view to whatever adapter the
                // fragment returns now.
                fragment.getRecyclerView().setAdapter(fragment.getChannelAdapter());
                break;
            }
            case 1: PagerActivity.refreshScrollFlags((PagerActivity) target); break;
            case 2: UdpProxiesFragment.updateProxies((UdpProxiesFragment) target, (List) state); break;
            case 3: {
                Observer owner = (Observer) target;
                Pair pair = (Pair) state;
                // A null first value drops the update. For example, (null, x) forwards nothing,
                // (a, a) forwards nothing, and (a, b) forwards b.
                Object first = pair.first;
                // Only pass the new value on when it differs from the previous one
                if (first != null && !first.equals(pair.second)) {
                    owner.onChanged(pair.second);
                }
                break;
            }
            default: {
                // Both halves are handed over as they are, nulls included.
                Pair pair = (Pair) state;
                ((LiveDataUtils.PairCallback) target).onValues(pair.first, pair.second);
                break;
            }
        }
    }
}
