/*
 * Puts a placeholder adapter in front of a paging adapter and wires the paging adapter's load
 * states to drive the placeholders.
 */
package app.placeholder.adapter;

import androidx.recyclerview.widget.ConcatAdapter;

import app.recycler.PagingAdapterBase;

public final class ConcatAdapterFactory {

    public static ConcatAdapter createConcatAdapter(PagingAdapterBase playlistAdapter, PlaceholderAdapterBase adapter) {
        playlistAdapter.addLoadStateListener(new LoadStateListener(adapter, playlistAdapter));
        return new ConcatAdapter(adapter, playlistAdapter);
    }
}
