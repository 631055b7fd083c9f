/*
 * Shows one block of itemCount placeholder rows while the load state is Loading, and none
 * otherwise. setLoadState adds or removes the rows and notifies RecyclerView. Subclasses only
 * inflate and bind, through the LoadState overloads that the final position-based methods call
 * with the current state.
 */
package app.placeholder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceholderAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final int itemCount;
    /**
     * Rows currently shown, either 0 or itemCount, since a block is inserted only when entering
     * Loading and removed on leaving it.
     */
    private int shownItemCount;
    private LoadState loadState = new LoadState.NotLoading(false);

    public PlaceholderAdapterBase(final int itemCount) {
        this.itemCount = itemCount;
    }

    protected abstract void onBindViewHolder(VH vh, LoadState state);

    protected abstract VH onCreateViewHolder(ViewGroup root, LoadState state);

    @Override
    public final int getItemCount() {
        return (loadState instanceof LoadState.Loading) ? shownItemCount : 0;
    }

    @Override
    public final int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull final VH holder, final int position) {
        onBindViewHolder(holder, loadState);
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull final ViewGroup root, final int viewType) {
        return onCreateViewHolder(root, loadState);
    }

    public void setLoadState(LoadState newState, boolean isEmpty) {
        if (!loadState.equals(newState)) {
            boolean oldLoading = loadState instanceof LoadState.Loading;
            boolean newLoading = newState instanceof LoadState.Loading;
            // Leaving Loading removes the block: with itemCount 4 and 4 shown, rows 0 to 3 are
            // removed and shownItemCount returns to 0.
            if (oldLoading && !newLoading) {
                if (shownItemCount >= itemCount) {
                    notifyItemRangeRemoved(0, itemCount);
                    shownItemCount -= itemCount;
                }
            } else if (isEmpty) {
                if (newLoading && !oldLoading) {
                    notifyItemRangeInserted(0, itemCount);
                    shownItemCount += itemCount;
                } else if (oldLoading && newLoading){
                    notifyItemRangeChanged(0, itemCount);
                }
            }
            loadState = newState;
        }
    }
}
