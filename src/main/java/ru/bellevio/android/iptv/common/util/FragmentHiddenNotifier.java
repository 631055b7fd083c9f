/*
 * Passes a hidden change from a fragment down to its descendants. The children of each added
 * fragment are visited depth-first, and those that are not hidden themselves and implement the
 * marker interface HiddenChangeListener get onHiddenChanged.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.fragment.app.Fragment;

public final class FragmentHiddenNotifier {

    public interface HiddenChangeListener {
    }

    public static void notifyHiddenChanged(Fragment fragment, boolean hidden) {
        if (!fragment.isAdded()) return;

        for (Fragment f: fragment.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f instanceof HiddenChangeListener) {
                f.onHiddenChanged(hidden);
            }
            notifyHiddenChanged(f, hidden);
        }
    }
}
