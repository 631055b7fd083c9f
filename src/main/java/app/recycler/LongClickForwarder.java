/*
 * Long-click listener that passes the event for one view holder to its ClickableAdapter's
 * interceptor; returning true consumes the long click, while false lets the view go on with its
 * default handling.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LongClickForwarder implements View.OnLongClickListener {

    public final ClickableAdapter owner;

    public final RecyclerView.ViewHolder holder;

    public LongClickForwarder(ClickableAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
       return ClickableAdapter.handleLongClick(owner, holder);
    }
}
