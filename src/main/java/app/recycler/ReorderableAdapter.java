/*
 * Paging adapter that adds drag-to-reorder on top of ClickableAdapter and keeps the displayed
 * order apart from the paged data. The order list maps each displayed position to a source index.
 * mapPosition applies it in getItemViewType and onBindViewHolder, ReorderCallback permutes it
 * during a drag, and a copy goes to saveOrder when the drag ends. enableManualSort or
 * onAttachedToRecyclerView attach an ItemTouchHelper, install the long-click interceptor and may
 * show a snackbar, and disableManualSort undoes all three. skipNextMove, set through
 * MoveFlagResetter, lets the update callback swallow one move.
 */
package app.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import app.playlist.ButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ReorderableAdapter<T, VH extends RecyclerView.ViewHolder
        & View.OnClickListener> extends ClickableAdapter<T, VH> {
    /**
     * Interceptor installed while manual sort is on: plain clicks always go through to the holder,
     * and long clicks are consumed only when they start a drag.
     */
    private final ItemInterceptor<VH> selectionListener = new ItemInterceptor<VH>() {
        @Override
        public boolean onItemClick(Object holder) {
            return false;
        }

        @Override
        public boolean onItemLongClick(VH holder) {
            return startDragIfEnabled(holder);
        }
    };

    /**
     * Package-private so MoveFlagResetter can set it. The next onMoved from the update callback
     * then skips notifyItemMoved and clears it, because onMove already notified that move during
     * the drag.
     */
    boolean skipNextMove;

    /**
     * Maps displayed position to source index. It starts as the identity for the current item
     * count and grows in ensureOrderSize, and positions past its end map to themselves.
     */
    private List<Integer> order;

    private boolean sortEnabled;

    private ItemTouchHelper touchHelper;

    private Snackbar snackbar;

    private ReorderListener reorderListener;

    protected RecyclerView recyclerView;

    /**
     * Resetting before the new data arrives drops any earlier permutation, so positions map to
     * themselves again.
     */
    @Override
    public final void submitData(Lifecycle lifecycle, PagingData<T> pagingData) {
        resetOrder();
        super.submitData(lifecycle, pagingData);
    }

    public ReorderableAdapter(@NonNull final DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        resetOrder();
    }

    /**
     * Example: with 3 items, order becomes [0, 1, 2]; with 0 items it is empty and mapPosition
     * returns every position unchanged.
     */
    private void resetOrder() {
        final int itemCount = getItemCount();
        order = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; ++i) {
            order.add(i);
        }
    }

    private void attachTouchHelper(RecyclerView recyclerView) {
        touchHelper = new ItemTouchHelper(new ReorderCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        setListener(selectionListener);
        // The snackbar is shown only when there are at least two items and none is already
        // showing; its action is a ButtonClickListener given this adapter.
        if (getItemCount() > 1 && snackbar == null) {
            snackbar = Snackbar
                    .make(this.recyclerView, R.string.manual_sort_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.button_done, new ButtonClickListener(this, 2));
            snackbar.show();
        }
    }

    @NonNull
    @Override
    protected final ListUpdateCallback createUpdateCallback() {
        // Wraps the plain adapter notifications so that onOrderChanged runs after every insert,
        // remove, move or change.
        return new AdapterUpdateCallback<VH>(this) {
            @Override
            public void onInserted(int position, int count) {
                super.onInserted(position, count);
                onOrderChanged();
            }

            @Override
            public void onRemoved(int position, int count) {
                super.onRemoved(position, count);
                onOrderChanged();
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // A pending skip swallows exactly one move notification and clears itself;
                // onOrderChanged runs either way.
                if (skipNextMove) {
                    skipNextMove = false;
                } else {
                    super.onMoved(fromPosition, toPosition);
                }
                onOrderChanged();
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                super.onChanged(position, count, payload);
                onOrderChanged();
            }
        };
    }

    @Override
    public final int getItemViewType(int position) {
        // View type and binding both use the mapped source index, so a reordered row gets the type
        // and data of the item it shows.
        return super.getItemViewType(mapPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only one RecyclerView is tracked. Attaching to another one runs the detach path first,
        // which sets sortEnabled to false, so the check below then attaches no touch helper.
        if (this.recyclerView != null) {
            onDetachedFromRecyclerView(this.recyclerView);
        }
        this.recyclerView = recyclerView;
        // Lets an enableManualSort call made before attachment take effect once a RecyclerView is
        // set.
        if (sortEnabled) {
            attachTouchHelper(recyclerView);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // Note the argument order: bindItem receives the source index first and the holder second.
        bindItem(mapPosition(position), holder);
    }

    protected abstract void bindItem(int position, VH holder);

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView ignored) {
        // Detaching always ends manual sort and drops the touch helper and the snackbar.
        disableManualSort();
        recyclerView = null;
    }

    public final void disableManualSort() {
        // Each step is guarded by a null check, so calling this again when sort is already off
        // leaves everything as it is.
        sortEnabled = false;
        removeListener(selectionListener);
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
            touchHelper = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Nullable
    protected final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public interface ReorderListener {
        void onItemMoving(RecyclerView.ViewHolder movingHolder);

        void onReorderDone();
    }

    /**
     * By default a row can be dragged in all four directions; a subclass can narrow this, for
     * example to UP | DOWN for a vertical list.
     */
    protected int getDragFlags() {
        return ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    public final int mapPosition(int position) {
        // Example: with order [2, 0, 1], position 0 maps to 2, while position 5 is past the list
        // and maps to 5.
        return position < order.size() ? order.get(position) : position;
    }

    protected void onOrderChanged() {
    }

    protected abstract void saveOrder(List<Integer> order, @Nullable ReorderListener reorderListener,
                                      Runnable resetSkipNextMoveFlag);

    /**
     * Drag callback: each onMove moves one source index within order and notifies the adapter, and
     * clearView saves the new order when the drag ends, but only if something moved.
     */
    final class ReorderCallback extends ItemTouchHelper.Callback {

        /**
         * True from the first onMove of a drag until clearView saves, so a drag that moves nothing
         * triggers no save.
         */
        private boolean orderChanged;

        ReorderableAdapter<?, ?> adapter() {
            return ReorderableAdapter.this;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragFlags(), 0);
        }

        @Override
        public synchronized boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                           @NonNull RecyclerView.ViewHolder target) {
            orderChanged = true;
            if (reorderListener != null) {
                reorderListener.onItemMoving(viewHolder);
            }

            final int fromPosition = viewHolder.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();

            // order can be shorter than the positions being dragged, so it is first padded with
            // identity entries up to the larger index, which keeps remove and add in range.
            ensureOrderSize(Math.max(fromPosition, toPosition));

            // Example: order [0, 1, 2, 3], moving from 0 to 2: the remove gives [1, 2, 3] and the
            // insert at 2 gives [1, 2, 0, 3].
            order.add(toPosition, order.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);

            // Clears the selected highlight on every visible row except the one being dragged, so
            // only the dragged row stays highlighted.
            for (int i = 0; i < getItemCount(); ++i) {
                RecyclerView.ViewHolder holder = ReorderableAdapter.this.recyclerView
                        .findViewHolderForAdapterPosition(i);
                if (holder != null && holder != viewHolder) {
                    holder.itemView.setSelected(false);
                }
            }
            return true;
        }

        private void ensureOrderSize(int maxPosition) {
            if (order.size() > maxPosition) {
                return;
            }
            // Example: an order of size 2 with maxPosition 4 becomes the old two entries followed
            // by 2, 3, 4.
            final List<Integer> newOrder = new ArrayList<>(maxPosition + 1);
            newOrder.addAll(order);
            for (int i = order.size(); i <= maxPosition; ++i) {
                newOrder.add(i);
            }
            order = newOrder;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long-press drag starts on its own only with two or more items, the same rule
            // startDragIfEnabled applies.
            return getItemCount() > 1;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            viewHolder.itemView.setSelected(false);

            // A copy is passed, so later drags do not change the list the subclass is saving;
            // MoveFlagResetter lets saveOrder set skipNextMove when it needs to.
            if (orderChanged) {
                saveOrder(new ArrayList<>(order), reorderListener, new MoveFlagResetter(this));
                orderChanged = false;
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Marks the picked-up row as selected while a drag is active; clearView unselects it.
            if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setSelected(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    public final void enableManualSort() {
        sortEnabled = true;
        if (recyclerView != null) {
            attachTouchHelper(recyclerView);
        }
    }

    public final void setReorderListener(ReorderListener reorderListener) {
        this.reorderListener = reorderListener;
    }

    public final boolean startDragIfEnabled(VH viewHolder) {
        // Needs sort mode, an attached helper and at least two items; returning true lets the
        // interceptor report the long click as consumed.
        if (sortEnabled && touchHelper != null && getItemCount() > 1) {
            touchHelper.startDrag(viewHolder);
            return true;
        }
        return false;
    }
}
