package ru.bellevio.android.iptv.common.player;

/**
 * kind 0 hides the channel list and needs a MediaControllerChannelsFragment. Any other kind needs
 * a VideoActivity and shows the controls with no hide timeout.
 */
public final class ChannelsRunnable implements Runnable {
    public final int kind;
public final Object target;

public ChannelsRunnable(Object target, int kind) {
this.kind = kind;
this.target = target;
}

@Override
public final void run() {
switch (kind) {
case 0:
    MediaControllerChannelsFragment.hideChannelList((MediaControllerChannelsFragment) target);
    return;
default:
    Object object = target;

    ((VideoActivity) object).controllerFragment.showControllerFor(0L);
    return;
}
}
}
