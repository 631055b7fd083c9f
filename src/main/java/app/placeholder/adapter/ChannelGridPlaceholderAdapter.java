/*
 * Shows eight grid placeholder rows while loading into an empty list. Each row is inflated from
 * the grid placeholder layout with a selectable background and a square icon area.
 */
package app.placeholder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.TintUtils;

public final class ChannelGridPlaceholderAdapter extends PlaceholderAdapterBase {

    public static final class GridViewHolder extends RecyclerView.ViewHolder {
        public GridViewHolder(final View view) {
            super(view);
        }
    }

    private final int iconSize;

    public ChannelGridPlaceholderAdapter(final int iconSize) {
        // Eight rows form one block, which the base class inserts and removes as a unit.
        super(8);
        this.iconSize = iconSize;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final LoadState state) {
        ((GridViewHolder) holder).itemView.isShown();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @NonNull final LoadState viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_grid_placeholder, parent, false);
        // Replaces the container's layout params with new LinearLayout params, so its size is
        // exactly iconSize by iconSize pixels whatever the layout file sets.
        root.findViewById(R.id.icon_container).setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        TintUtils.setSelectableBackground(root);
        return new GridViewHolder(root);
    }
}
