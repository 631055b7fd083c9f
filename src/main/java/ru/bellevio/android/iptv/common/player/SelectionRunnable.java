/*
 * Applies a decoder choice to the player UI: run() passes the captured StreamSettings.DecoderType
 * to the codec menu of the captured VideoActivity's controller view.
 */
package ru.bellevio.android.iptv.common.player;

import app.playback2.StreamSettings;

public final class SelectionRunnable implements Runnable {
    public final VideoActivity activity;
public final StreamSettings.DecoderType selection;

public SelectionRunnable(VideoActivity activity, StreamSettings.DecoderType selection) {
this.activity = activity;
this.selection = selection;
}

@Override
public final void run() {
VideoActivity activity = this.activity;
StreamSettings.DecoderType selection = this.selection;

activity.controllerFragment.getControllerView().updateCodecMenu(selection);
}
}
