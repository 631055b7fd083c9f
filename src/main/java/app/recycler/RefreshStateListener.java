/*
 * Load-state listener that drops the first CombinedLoadStates it receives. On the first later
 * update whose source refresh is NotLoading, it calls PagingAdapterBase.onFirstLoad and removes
 * itself from the adapter.
 */
package app.recycler;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import kotlin.jvm.functions.Function1;

final class RefreshStateListener implements Function1 {

    final PagingAdapterBase adapter;

    private boolean skipFirst;

    RefreshStateListener(PagingAdapterBase adapter) {
        this.adapter = adapter;
        this.skipFirst = true;
    }

    @Override
    public final Object invoke(Object loadStates) {
        final CombinedLoadStates state = (CombinedLoadStates) loadStates;
        // The first callback is dropped whatever its refresh state is.
        if (skipFirst) {
            skipFirst = false;
        } else {
            // Once a refresh has finished, notify the adapter and stop listening
            if (state.getSource().getRefresh() instanceof LoadState.NotLoading) {
                PagingAdapterBase.onFirstLoad(adapter);
                adapter.removeLoadStateListener(this);
            }
        }
        return null;
    }
}
