/*
 * Kotlin function callback registered on a paging adapter. On each CombinedLoadStates it passes
 * the refresh state, and whether the paging adapter has no items, to the placeholder adapter, so
 * placeholders appear only for an empty list.
 */
package app.placeholder.adapter;

import androidx.paging.CombinedLoadStates;

import app.recycler.PagingAdapterBase;

import kotlin.jvm.functions.Function1;

public final class LoadStateListener implements Function1 {

    public final PlaceholderAdapterBase placeholderAdapter;

    /**
     * The paging adapter whose item count is checked.
     */
    public final PagingAdapterBase pagingAdapter;

    public LoadStateListener(PlaceholderAdapterBase placeholderAdapter, PagingAdapterBase pagingAdapter) {
        this.placeholderAdapter = placeholderAdapter;
        this.pagingAdapter = pagingAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        placeholderAdapter.setLoadState(((CombinedLoadStates) obj).getRefresh(), pagingAdapter.getItemCount() == 0);
        return null;
    }
}
