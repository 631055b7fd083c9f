/*
 * Click handler tied to one AbstractChannelsActivity; every click on its view asks that activity
 * to reload its channels.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

public final class ChannelsActivityClickListener implements View.OnClickListener {
    public final AbstractChannelsActivity activity;

    public ChannelsActivityClickListener(AbstractChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AbstractChannelsActivity.onReloadChannels(activity);
    }
}
