/*
 * Forwards each key event from the channel number dialog's window to
 * ChannelNumberDialog.onKeyPressed for its owner, and returns whether that dialog consumed the
 * key.
 */
package player.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ChannelKeyListener implements DialogInterface.OnKeyListener {

    public final ChannelNumberDialog owner;

    public ChannelKeyListener(ChannelNumberDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return ChannelNumberDialog.onKeyPressed(this.owner, keyCode, event);
    }
}
