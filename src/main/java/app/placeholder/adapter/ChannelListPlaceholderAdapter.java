/*
 * Placeholder adapter for the channel list: while paged data loads into an empty list, the base
 * class shows rows inflated from the list placeholder layout with a selectable background.
 */
package app.placeholder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.TintUtils;

public final class ChannelListPlaceholderAdapter extends PlaceholderAdapterBase {

    public static final class ListViewHolder extends RecyclerView.ViewHolder {
        public ListViewHolder(final View view) {
            super(view);
        }
    }

    public ChannelListPlaceholderAdapter() {
        // Four rows form one block, and the base class inserts and removes exactly this many at a
        // time.
        super(4);
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final LoadState state) {
        ((ListViewHolder) holder).itemView.isShown();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @NonNull final LoadState viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list_placeholder, parent, false);
        TintUtils.setSelectableBackground(root);
        return new ListViewHolder(root);
    }
}
