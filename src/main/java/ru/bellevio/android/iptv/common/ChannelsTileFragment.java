/*
 * Shows a category's channels as a grid of tiles. onCreate builds one tile adapter, and both
 * getPresenter and getChannelAdapter return it. setupRecyclerView pads the list and gives it a
 * grid layout manager that is built from a minimum tile width taken from resources.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import ui.list.ChannelAdapter;
import ui.list.ChannelUpdateAdapter;
import ui.list.TileChannelAdapter;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.widget.recycler.AutoFitGridLayoutManager;

public class ChannelsTileFragment extends LifecycleChannelsFragment {

    /**
     * Created in onCreate, so both getters return null until the fragment has been created.
     */
    private TileChannelAdapter presenter;

    @Override
    public final ChannelUpdateAdapter getPresenter() {
        return presenter;
    }

    @Override
    final protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);

        // The same padding goes on all four sides, and the dimension resource is read in pixels.
        int padding = getResources().getDimensionPixelSize(R.dimen.channel_tile_padding);
        recyclerView.setPadding(padding, padding, padding, padding);

        int minTileWidth = getResources().getDimensionPixelSize(R.dimen.channel_tile_width);
        recyclerView.setLayoutManager(new AutoFitGridLayoutManager(getContext(), minTileWidth));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whether channel numbers are shown is read once here, so a later settings change reaches
        // only adapters built afterwards.
        presenter = new TileChannelAdapter(getActivity(), getChannelSettings().isShowChannelNumbers(),
            getCategory());
    }

    @Override
    public final ChannelAdapter getChannelAdapter() {
        return presenter;
    }

    @Override
    public final Preferences.ChannelsViewMode getViewMode() {
        return Preferences.ChannelsViewMode.Tile;
    }
}
