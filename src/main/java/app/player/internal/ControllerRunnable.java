/*
 * A Runnable that carries one controller object and, by kind, shows the fragment's controller
 * automatically (0), moves the fragment's clock onto the screen (1), or triggers an interaction on
 * a MediaControllerView (any other value).
 */
package app.player.internal;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class ControllerRunnable implements Runnable {

    public final int kind;
    public final Object field;

    /**
     * Kinds 0 and 1 need a MediaControllerFragment in obj; other kinds need a MediaControllerView.
     */
    public ControllerRunnable(Object obj, int n) {
        this.kind = n;
        this.field = obj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((MediaControllerFragment) field).showControllerAuto();
                break;
            case 1:
                MediaControllerFragment.moveClockToScreen((MediaControllerFragment) field);
                break;
            default:
                MediaControllerView.triggerInteraction((MediaControllerView) field);
                break;
        }
    }
}
