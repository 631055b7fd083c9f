package ru.bellevio.android.iptv.common.player;

import android.view.View;

/**
 * A click on the channels button opens or closes the channel panels.
 */
public final class ControlClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public ControlClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerChannelsFragment.toggleChannels(activity.controllerFragment.getChannelsFragment());
    }
}
