/*
 * Base for external players that explains a failed playback in a dialog. Subclasses supply the
 * package name and an install check, and attach picks the message from that check.
 */
package app.player;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.player.internal.PlayerCallback;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.DialogListeners;

public abstract class BasePlayer implements PlayerCallback {
    /**
     * String resource id of the player's display name, formatted into every dialog text.
     */
    protected final int nameResId;

    @Override
    public final void attach(Context context) {
        AlertDialog.Builder builder;

        // Installed but unable to play: a plain error dialog naming the player, whose OK button
        // does nothing.
        if (isInstalled(context)) {
            String playerName = context.getString(nameResId);
            String dialogTitle = context.getString(R.string.dialog_cant_play_video_title);
            String dialogMessage = String.format(context.getString(R.string.dialog_cant_play_video_messahe), playerName);
            builder = new AlertDialog.Builder(context);
            builder.setPositiveButton(R.string.button_ok, DialogListeners.EMPTY_CLICK_LISTENER);
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            builder.create().show();
        } else {
            builder = new AlertDialog.Builder(context);
            String playerName = context.getString(nameResId);
            String dialogTitle = String.format(context.getString(R.string.dialog_player_not_found_title), playerName);
            String dialogMessage = String.format(context.getString(R.string.dialog_player_not_found_message), playerName);
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            // Not installed: the install button uses a type-0 PlayerClickAction, which opens this
            // player's package by name, and cancel just closes the dialog.
            builder.setPositiveButton(R.string.dialog_player_not_found_button_install, new PlayerClickAction(this, context, 0));
            builder.setNegativeButton(R.string.button_cancel, NoOpClickListener.INSTANCE);
            builder.create().show();
        }
    }

    protected abstract String getPackageName();

    protected abstract boolean isInstalled(Context context);

    protected BasePlayer(int nameResId) {
        this.nameResId = nameResId;
    }
}
