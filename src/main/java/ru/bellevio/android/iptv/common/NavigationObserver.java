/*
 * Observer that dispatches on kind. Kind 0 hands the emitted list to
 * NavigationChannelsActivity.updateHeader, and any other kind hands the emitted Boolean to
 * DetailFragment.refreshLock. A target that does not match its kind's type makes the cast throw.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.bellevio.android.iptv.common.leanback.DetailFragment;

public final class NavigationObserver implements Observer {
    public final int kind;
    public final Object target;

    public NavigationObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                NavigationChannelsActivity.updateHeader((NavigationChannelsActivity)target,(List)value); return;
            default:
                DetailFragment.refreshLock((DetailFragment)target,(Boolean)value);
        }
    }
}
