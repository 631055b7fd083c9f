/*
 * Defers one of four actions to a later run(). The action is picked by kind, and the untyped
 * target and argument are cast to the types that branch expects.
 */
package ru.bellevio.android.iptv.common.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.player.internal.VideoSurfaceManager;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.DialogUtils;

/**
 * kind decides the cast types. 0 takes a SelectionObserver and a Context, 1 a PlaybackService and
 * CatchupOptions, 2 a VideoSurfaceManager and a SurfaceView, and any other value a VideoActivity
 * and a String.
 */
public final class PlayerDispatchRunnable implements Runnable {
public final int kind;
public final Object target;
public final Object argument;

public PlayerDispatchRunnable(Object target, Object argument, int kind) {
this.kind = kind;
this.target = target;
this.argument = argument;
}

@Override
public final void run() {
switch (kind) {
case 0:
    MediaControllerChannelsFragment.SelectionObserver observer = (MediaControllerChannelsFragment.SelectionObserver) target;
Context context = (Context) argument;

    // The channels and categories panel is made visible only on wide screens, while the background
    // is refreshed in every case.
    if (DialogUtils.isWideScreen(context)) {
        observer.fragment.channelsAndCategories.setVisibility(View.VISIBLE);
    }

    observer.fragment.updateBackground();
    return;
case 1:
    PlaybackService service = (PlaybackService) target;
CatchupOptions options = (CatchupOptions) argument;

    // The cast connection state is read when run() executes, not when the runnable is built.
    boolean connected = ChromecastService.getInstance(service).isConnected();

    // Builds a catchup source from the service's current channel, the options, a 0L value and that
    // connection flag, then applies it as the channel.
    service.applyChannel(CatchupHelper.buildCatchupSource(service.getCurrentChannel(), options, 0L, connected));
    return;
case 2:
    VideoSurfaceManager events = (VideoSurfaceManager) target;
SurfaceView surface = (SurfaceView) argument;

    // The manager is passed as the first argument of the static addSurfaceView together with the
    // surface.
    VideoSurfaceManager.addSurfaceView(events, surface);
    return;
default:
    // Shows the argument string as info text on the activity.
    VideoActivity.showInfoText((VideoActivity) target, (String) argument);
    return;
}
}
}
