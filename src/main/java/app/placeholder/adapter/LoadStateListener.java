package app.placeholder.adapter;

import androidx.paging.CombinedLoadStates;

import app.recycler.PagingAdapterBase;

import kotlin.jvm.functions.Function1;

public final class LoadStateListener implements Function1 {

    public final PlaceholderAdapterBase adapter;

    /**
     * Despite its name, this field holds the paging adapter whose item count is checked.
     */
    public final PagingAdapterBase placeholderAdapter;

    public LoadStateListener(PlaceholderAdapterBase placeholderadapter, PagingAdapterBase pagingadapter) {
        adapter = placeholderadapter;
        placeholderAdapter = pagingadapter;
    }

    @Override
    public final Object invoke(Object obj) {
        PlaceholderAdapterBase placeholderadapter = adapter;
        PagingAdapterBase pagingadapter = placeholderAdapter;
        // Only the refresh state drives the placeholders. Empty means the paging adapter currently
        // has no items.
        placeholderadapter.setLoadState(((CombinedLoadStates) obj).getRefresh(), pagingadapter.getItemCount() == 0);
        return null;
    }
}
