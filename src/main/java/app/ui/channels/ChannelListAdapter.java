/*
 * Channel list adapter that tracks one selected channel by its channel number, highlights the
 * matching row while binding, and scrolls the list to it. setSelectedNumber maps the number to a
 * row index. If the list is still empty, the number is parked as pending and applied later from
 * applyPendingSelection. The ScrollToPositionHelper exists only after the adapter is attached to a
 * RecyclerView, so scrolling does nothing before that.
 */
package app.ui.channels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;

import ui.list.ChannelBaseAdapter;
import ui.list.ScrollToPositionHelper;

public final class ChannelListAdapter extends ChannelBaseAdapter {

    private ScrollToPositionHelper scroller;
    /**
     * -1 means no row index is known for the selection.
     */
    private int selectedIndex = -1;
    private Integer pendingChannelNumber;
    private int selectedChannelNumber = -1;
    /**
     * Decides whether the first selection, made while selectedIndex is -1, scrolls the list; later
     * changes of selection scroll regardless.
     */
    private boolean scrollOnSelect = true;

    public ChannelListAdapter(Context context, boolean showChannelNumbers, Page category) {
        super(context, showChannelNumbers, category);
    }

    @Override
    protected void onBindItem(int position, ViewHolder holder) {
        super.onBindItem(position, holder);

        ChannelDetails channelDetails = getItem(position);
        if (channelDetails == null)
            return;

        boolean selected = selectedChannelNumber == channelDetails.getChannel().getNumber();

        holder.setSelected(selected);

        // If View focused, don't change focus.
        RecyclerView view = getRecyclerView();
        if (selected && view != null && view.isShown() && !view.isFocused()) {
            holder.itemView.requestFocus();
        }
    }

    public boolean isChannelFocused() {
        ViewGroup recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return false;
        }

        View focused = recyclerView.getFocusedChild();
        if (focused == null) {
            return false;
        }

        // Expects each item view to carry its ViewHolder as its tag; a focused child without one
        // counts as not selected.
        ViewHolder holder = (ViewHolder) focused.getTag();

        return holder != null && holder.isSelected();
    }

    public void setScrollOnSelect(boolean value) {
        scrollOnSelect = value;
    }

    public void scrollToSelected(boolean skipAnimation, boolean smooth) {
        if (scroller != null) {
            int position = selectedIndex;
            // Without a cached index, the position is looked up by the selected number and then by
            // the pending number. If neither is set, the search is for -1, which gives -1 unless
            // some channel has that number.
            if (position == -1) {
                int channelNumber = selectedChannelNumber;
                if (channelNumber != -1)
                    position = findPositionByNumber(channelNumber);
                else if (pendingChannelNumber != null)
                    position = findPositionByNumber(pendingChannelNumber);
                else
                    position = findPositionByNumber(-1);
            }
            //Устанавливается методом setSelectedNumber в selectedIndex, если нет - ищем
            scroller.scrollToPosition(position, skipAnimation, smooth);
        }

    }

    /**
     * Находит позицию в adapter list по channel number
     * @param channelNumber channel number
     * @return позиция в adapter list
     */
    private int findPositionByNumber(int channelNumber) {
        for (int i = 0 ; i < getItemCount(); i++) {
            ChannelDetails details = peek(i);
            if (details != null) {
                if (details.getChannel().getNumber() == channelNumber)
                    return i;
            }
        }
        return -1;
    }

    // selectedChannelNumber set by outside call,
    public void setSelectedNumber(int selectedChannelNumber) {
        // With no items the number cannot be mapped to an index, so it is parked in
        // pendingChannelNumber for applyPendingSelection.
        if (getItemCount() > 0) {
            this.selectedChannelNumber = selectedChannelNumber;
            int position = findPositionByNumber(selectedChannelNumber);
            if (position != -1) {
                // Example: with 10 rows and the channel at row 9 selected after row 2, row 2 is
                // redrawn without its highlight and selectedIndex becomes 9. The item at (9 + 1) %
                // 10 = 0 is then fetched and its channel read, with the result discarded. Finally
                // row 9 is redrawn and the list scrolls.
                if (selectedIndex != position) {
                    // True only for the first mapping after no index was known; whether that
                    // mapping scrolls then depends on scrollOnSelect.
                    boolean skipAnimation = selectedIndex == -1;
                    if (selectedIndex >= 0 && selectedIndex < getItemCount())
                        notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    int itemCount = getItemCount();
                    if (itemCount > 1) {
                        int posForPrefetch = (selectedIndex + 1) % itemCount;
                        ChannelDetails channelDetails = getItem(posForPrefetch);
                        if (channelDetails != null) {
                            channelDetails.getChannel();
                        }
                    }
                    if (position >= 0 && position < getItemCount()) {
                        notifyItemChanged(selectedIndex);
                        if (scrollOnSelect || !skipAnimation)
                            scrollToSelected(false, false);
                    }
                }
            } else {
                // A number with no row clears the cached index, but selectedChannelNumber still
                // holds that number, so rebinding highlights no row.
                selectedIndex = -1;
            }
        } else {
            pendingChannelNumber = selectedChannelNumber;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        scroller = new ScrollToPositionHelper(recyclerView);
    }

    @Override
    protected void applyPendingSelection() {
        // Once items exist, the parked number goes through setSelectedNumber; otherwise the
        // current number is applied again so the index is recomputed for the new item list.
        Integer channelNumber = pendingChannelNumber;
        if (channelNumber != null) {
            pendingChannelNumber = null;
            setSelectedNumber(channelNumber);
        } else if (selectedChannelNumber != -1){
            setSelectedNumber(selectedChannelNumber);
        }
        super.applyPendingSelection();
    }
}
