/*
 * Calls PagingAdapterBase.onFirstLoad on the first inserted range and then unregisters itself, so
 * later inserts are ignored.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer for the very first load of the list.
 */
final class InsertOnceObserver extends RecyclerView.AdapterDataObserver {
    final PagingAdapterBase adapter;

    InsertOnceObserver(PagingAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        PagingAdapterBase.onFirstLoad(adapter);
        // Unregistering inside the callback makes this a one-shot observer.
        adapter.unregisterAdapterDataObserver(this);
        super.onItemRangeInserted(positionStart, itemCount);
    }
}
