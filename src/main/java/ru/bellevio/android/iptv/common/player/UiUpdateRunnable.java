/*
 * Defers one of three actions to run(), chosen by kind. Kind 0 casts to a SelectionObserver with a
 * Context, kind 1 to a PlaybackService with PlayerStartParams, and any other kind to a
 * VideoSurfaceManager with a Runnable.
 */
package ru.bellevio.android.iptv.common.player;

import android.content.Context;
import android.view.View;

import app.player.internal.VideoSurfaceManager;

import ru.bellevio.android.iptv.common.util.DialogUtils;

public final class UiUpdateRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public UiUpdateRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MediaControllerChannelsFragment.SelectionObserver observer = (MediaControllerChannelsFragment.SelectionObserver) target;
                Context context = (Context) argument;

                observer.fragment.updateBackground();

                // Unlike the matching branch in PlayerDispatchRunnable, the panels become visible
                // on every screen. On narrow screens, panelManager then closes one panel again.
                observer.fragment.channelsAndCategories.setVisibility(View.VISIBLE);

                if (!DialogUtils.isWideScreen(context)) {
                    observer.fragment.panelManager.closeOne();
                }
                break;
            }
            case 1: {
                PlaybackService playbackService = (PlaybackService) target;
                PlayerStartParams params = (PlayerStartParams) argument;

                // The start params are handed over through the static PlaybackService setter with
                // the service as its first argument.
                PlaybackService.setStartParams(playbackService, params);
                break;
            }
            default: {
                VideoSurfaceManager playerState = (VideoSurfaceManager) target;
                Runnable runnable = (Runnable) argument;

                // The runnable and its manager go to the static runIfCreated rather than being run
                // here.
                VideoSurfaceManager.runIfCreated(playerState, runnable);
                break;
            }
        }
    }
}
