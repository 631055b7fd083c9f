package ru.bellevio.android.iptv.common.player;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.secuoia.player.R;

/**
 * kind picks the branch and fixes the types target and value are cast to. A mismatch throws
 * ClassCastException.
 */
public final class PlayerConsumer implements Consumer {
public final int kind;
public final Object target;

public PlayerConsumer(Object target, int kind) {
this.kind = kind;
this.target = target;
}

@Override
public final void accept(Object value) {
switch (kind) {
case 0:
    VideoActivity.resumeIfConnected((VideoActivity) target, (Boolean) value);
    return;
case 1:
    VideoActivity.showPlayerEventInfo((VideoActivity) target, (BasePlayer.TrackEntry) value);
    return;
default:
    // Any kind other than 0 or 1 expects a PlaybackService target and a VideoHost value, and shows
    // only a toast.
    PlaybackService service = (PlaybackService) target;
VideoHost player = (VideoHost) value;
    Toast.makeText(service, R.string.toast_hw_decoder_error, Toast.LENGTH_LONG).show();
    return;
}
}
}
