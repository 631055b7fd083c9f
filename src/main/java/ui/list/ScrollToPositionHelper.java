package ui.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list to a row, after the list has laid out its pending changes when asked to, so a
 * scroll right after new data lands on the new rows.
 */
public final class ScrollToPositionHelper {
    private final RecyclerView recyclerView;

    public ScrollToPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * @param afterLayout wait for a pending layout (e.g. after notifyDataSetChanged) first
     * @param smooth      animate the scroll
     */
    public void scrollToPosition(int position, boolean afterLayout, boolean smooth) {
        if (position < 0) {
            return;
        }
        Runnable scroll = () -> {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter == null || position >= adapter.getItemCount()) {
                return;
            }
            if (smooth) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
        };
        if (afterLayout && (recyclerView.isLayoutRequested() || recyclerView.hasPendingAdapterUpdates())) {
            recyclerView.post(scroll);
        } else {
            scroll.run();
        }
    }
}
