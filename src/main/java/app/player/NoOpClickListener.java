/*
 * Button listener that does nothing, so the alert dialog simply closes; one instance is shared
 * through INSTANCE, since the constructor is private.
 */
package app.player;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
