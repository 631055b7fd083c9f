/*
 * Dialog button listener that puts two unrelated actions in one class, chosen by an integer type:
 * type 0 opens a player's package, and any other type saves an EPG source.
 */
package app.player;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.epg.EpgSourceDialogFragment;
import launcher.PlayerLauncher;

public final class PlayerClickAction implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            // Type 0 expects target to be a BasePlayer and argument a Context. Other types expect
            // an EpgSourceDialogFragment and a Bundle, and wrong types fail with
            // ClassCastException.
            case 0: {
                BasePlayer player = (BasePlayer)target;
                Context context = (Context)argument;
                PlayerLauncher.openPackage(context, player.getPackageName());
                return;
            }
            default:
                EpgSourceDialogFragment.saveSource((EpgSourceDialogFragment)target, (Bundle)argument);
                return;
        }
    }

    public PlayerClickAction(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
