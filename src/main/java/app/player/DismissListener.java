/*
 * Empty button listener; the alert dialog still closes after the click.
 */
package app.player;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
