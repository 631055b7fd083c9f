/*
 * Grid variant of the channels recycler fragment. It creates a ChannelGridAdapter in onCreate and
 * serves it as the channel adapter, and it lays the list out with an auto-fitting grid whose
 * column width comes from the launcher icon size.
 */
package ru.bellevio.android.iptv.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ui.list.ChannelAdapter;
import adapter.ChannelGridAdapter;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.widget.recycler.AutoFitGridLayoutManager;

public class ChannelsGridFragment extends ChannelsRecyclerFragment {

    private ChannelGridAdapter gridAdapter;

    @Override
    protected final void setupRecyclerView(RecyclerView channelList) {
        channelList.setHasFixedSize(true);
        // getContext() feeds both the manager and the width lookup, so this must run while the
        // fragment is attached.
        channelList.setLayoutManager(new AutoFitGridLayoutManager(getContext(), getColumnWidth(getContext())));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only in onCreate, so getChannelAdapter returns null before then.
        gridAdapter = new ChannelGridAdapter(getActivity(),
                getChannelSettings().isShowChannelNumbers(), getCategory());
    }

    @Override
    public final ChannelAdapter getChannelAdapter() {
        return gridAdapter;
    }

    private static int getColumnWidth(Context context) {
        int size = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        // The column width is five thirds of the launcher's large icon size, with integer division
        // truncating; a 96 px icon gives 96 * 5 / 3 = 160 px.
        return size * 5 / 3;
    }

    @Override
    public final Preferences.ChannelsViewMode getViewMode() {
        return Preferences.ChannelsViewMode.Grid;
    }
}
