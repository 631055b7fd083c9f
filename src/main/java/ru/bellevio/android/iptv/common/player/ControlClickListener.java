package ru.bellevio.android.iptv.common.player;

import android.view.View;

/**
 * Any click on the attached view seeks forward.
 */
public final class ControlClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public ControlClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controllerFragment.seekForward();
    }
}
