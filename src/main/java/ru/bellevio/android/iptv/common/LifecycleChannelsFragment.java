/*
 * Channels fragment whose presenter updates only while the fragment is started. Updates begin
 * after super.onStart and stop before super.onStop, and the presenter also serves as the channel
 * adapter.
 */
package ru.bellevio.android.iptv.common;

import ui.list.ChannelAdapter;
import ui.list.ChannelUpdateAdapter;

public abstract class LifecycleChannelsFragment extends ChannelsRecyclerFragment {

    @Override
    public ChannelAdapter getChannelAdapter() {
        return getPresenter();
    }

    public abstract ChannelUpdateAdapter<?> getPresenter();

    @Override
    public final void onStart() {
        super.onStart();
        getPresenter().startUpdates();
    }

    @Override
    public final void onStop() {
        getPresenter().stopUpdates();
        super.onStop();
    }
}
