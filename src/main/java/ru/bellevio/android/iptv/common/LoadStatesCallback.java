/*
 * Kotlin Function1 that forwards each CombinedLoadStates value to
 * CategoriesSelectorFragment.updateLoadState for the held fragment, and always returns null.
 */
package ru.bellevio.android.iptv.common;

import androidx.paging.CombinedLoadStates;

import kotlin.jvm.functions.Function1;

// Lambda, maintains reference to fragment.
public final class LoadStatesCallback implements Function1 {
    public final CategoriesSelectorFragment fragment;

    public LoadStatesCallback(CategoriesSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final Object invoke(Object states) {
        CategoriesSelectorFragment.updateLoadState(fragment,(CombinedLoadStates)states); return null;
    }
}
