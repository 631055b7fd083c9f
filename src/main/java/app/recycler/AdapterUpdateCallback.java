/*
 * Passes ListUpdateCallback events, such as those DiffUtil sends, straight to the matching
 * RecyclerView.Adapter notify methods, so each inserted, removed, moved or changed range is
 * animated by the adapter itself.
 */
package app.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterUpdateCallback<VH extends RecyclerView.ViewHolder>
        implements ListUpdateCallback {

    @NonNull
    private final RecyclerView.Adapter<VH> adapter;

    public AdapterUpdateCallback(@NonNull RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The payload is handed on unchanged, so a partial rebind in the adapter can use it.
     */
    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
