/*
 * Routes each LiveData value to one of three static handlers, chosen by the kind code fixed at
 * construction, and casts the stored target and the value to the types that handler expects.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.leanback.SearchFragment;

public final class DispatchingObserver implements Observer {

    public final int kind;
    public final Object target;

    public DispatchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (this.kind) {
            case 0:
                AbstractChannelsActivity.openPlaylist(((AbstractChannelsActivity) this.target),
                        ((Playlist) arg));
                return;
            case 1:
                CategoriesSelectorFragment.submitData(((CategoriesSelectorFragment) this.target),
                        ((PagingData) arg));
                return;
            // Every kind other than 0 or 1 lands here, so the target must be a SearchFragment and
            // the value PagingData, or the casts throw ClassCastException.
            default:
                SearchFragment.onSearchResults(((SearchFragment) this.target), ((PagingData) arg));
        }
    }
}
