/*
 * Shows the channels of one page as a grid. Each cell is inflated from the grid item layout, and
 * its icon is sized to the launcher's large icon size, which is read once in the constructor.
 * Binding hands the channel and the holder's name and icon views to the base class's bindChannel.
 * The placeholder adapter gets the same size, so that placeholder cells match real ones.
 */
package adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.secuoia.player.R;

import app.channel.dao.Page;
import app.placeholder.adapter.ChannelGridPlaceholderAdapter;
import app.placeholder.adapter.PlaceholderAdapterBase;
import ui.list.ChannelAdapter;

/**
 * Channels as a grid of icons the size of the launcher's large icons, the names below.
 */
public final class ChannelGridAdapter extends ChannelAdapter<ChannelGridAdapter.GridHolder> {

    private final int iconSize;

    public ChannelGridAdapter(Context context, boolean showNumbers, Page category) {
        super(context, showNumbers, category);
        // The value is in pixels and is held for the adapter's lifetime, so picking up a different
        // size needs a new adapter.
        iconSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getLauncherLargeIconSize();
    }

    static final class GridHolder extends ChannelAdapter.ItemHolder {
        final ImageView icon;
        final TextView name;

        GridHolder(@NonNull View itemView, ChannelAdapter<?> adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }

    @Override
    protected GridHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_grid, parent, false);
        // Gives the icon a square iconSize by iconSize box, replacing whatever size the layout
        // file set.
        view.findViewById(R.id.icon).setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        return new GridHolder(view, this);
    }

    @Override
    protected void onBindItem(int position, GridHolder holder) {
        bindChannel(getItem(position), holder.name, holder.icon);
    }

    @Override
    public PlaceholderAdapterBase createSectionProvider() {
        // Passing iconSize keeps placeholder icons the same size as loaded ones.
        return new ChannelGridPlaceholderAdapter(iconSize);
    }
}
