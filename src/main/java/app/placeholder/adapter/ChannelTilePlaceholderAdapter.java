/*
 * Shows four tile placeholder rows while loading into an empty list, each made taller to fit its
 * description area.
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

public final class ChannelTilePlaceholderAdapter extends PlaceholderAdapterBase {

    public static final class TileViewHolder extends RecyclerView.ViewHolder {
        public TileViewHolder(final View view) {
            super(view);
        }
    }

    public ChannelTilePlaceholderAdapter() {
        super(4);
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final LoadState state) {
        ((TileViewHolder) holder).itemView.isShown();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @NonNull final LoadState viewType) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_tile_placeholder, parent, false);
        final View description = root.findViewById(R.id.description);
        // Zero specs are UNSPECIFIED measure specs, so the description reports the height it wants
        // with no limit from a parent.
        description.measure(0, 0);
        final int descriptionHeight = description.getMeasuredHeight();

        final ViewGroup.LayoutParams p = root.getLayoutParams();
        final int delta = descriptionHeight + root.getPaddingTop() + root.getPaddingBottom();
        // Adds the description height and the root's top and bottom padding to the inflated
        // height: 200 px with a 40 px description and 8 px padding on each side becomes 256 px.
        p.height += delta;
        root.setLayoutParams(p);

        TintUtils.setSelectableBackground(root);
        return new TileViewHolder(root);
    }
}
