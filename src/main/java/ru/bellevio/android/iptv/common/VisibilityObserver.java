/*
 * Observer that hides the categories selector's recycler view when the emitted Boolean is true and
 * shows it otherwise; a null value throws on unboxing.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.lifecycle.Observer;

public final class VisibilityObserver implements Observer {
    public final CategoriesSelectorFragment fragment;

    public VisibilityObserver(CategoriesSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object value) {
      boolean hidden = (Boolean) value;
      fragment.getRecyclerView().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
