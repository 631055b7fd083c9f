/*
 * Base paging adapter that adds click and long-click handling to each new view holder and lets one
 * ItemInterceptor claim those events first. onCreateViewHolder gets the holder from
 * createViewHolder. It then attaches a click lambda, which falls back to the holder's own onClick
 * when no interceptor is set or the interceptor returns false. It also attaches a
 * LongClickForwarder that goes through handleLongClick. Subclasses choose the clicked view in
 * getClickableView, and returning null there leaves the holder without these listeners.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableAdapter<T, VH extends RecyclerView.ViewHolder & View.OnClickListener>
        extends PagingAdapterBase<T, VH> {

    private ItemInterceptor<VH> listener;

    /**
     * Static so that LongClickForwarder can reach the private listener; a long click counts as
     * handled only when an interceptor is set and returns true.
     */
    @SuppressWarnings("unchecked")
    public static boolean handleLongClick(ClickableAdapter adapter, RecyclerView.ViewHolder holder) {
        ItemInterceptor listener = adapter.listener;
        return listener != null && listener.onItemLongClick(holder);
    }

    ClickableAdapter(@NonNull final DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create your viewholder as usual inside this method
        VH holder = createViewHolder(parent);

        // Get the views to which the click and long clicks will be applied
        View holderView = getClickableView(holder);

        if (holderView != null) {
            // Add the forwarder for both the click and long click events.
            holderView.setOnClickListener(v -> {
                if (listener == null || !listener.onItemClick(holder)) {
                    holder.onClick(holder.itemView);
                }
            });

            holderView.setOnLongClickListener(new LongClickForwarder(this, holder));

            holderView.setLongClickable(true);
        }

        return holder;
    }

    @Nullable
    protected View getClickableView(VH viewHolder) {
        return viewHolder.itemView;
    }

    protected abstract VH createViewHolder(@NonNull final ViewGroup parent);

    public final void setListener(ItemInterceptor<VH> listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared only when the given interceptor is the current one, so a caller
     * holding an older interceptor cannot remove a newer one.
     */
    public final void removeListener(ItemInterceptor<VH> listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public interface ItemInterceptor<VH> {
        boolean onItemClick(Object holder);
        boolean onItemLongClick(VH holder);
    }
}
