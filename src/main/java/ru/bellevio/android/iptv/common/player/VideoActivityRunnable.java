package ru.bellevio.android.iptv.common.player;

/**
 * kind 0 shows the content-blocked screen; any other kind refreshes the options menu.
 */
public final class VideoActivityRunnable implements Runnable {
    public final int kind;
public final VideoActivity activity;

public VideoActivityRunnable(VideoActivity activity, int kind) {
this.kind = kind;
this.activity = activity;
}

@Override
public final void run() {
switch (kind) {
case 0:
    VideoActivity.showContentBlocked(activity);
    return;
default:
    VideoActivity activity = this.activity;
activity.invalidateOptionsMenu();
    return;
}
}
}
