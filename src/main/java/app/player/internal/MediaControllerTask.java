/*
 * Runs one of three UI actions on a stored target, chosen by kind. Kind 0 shows a
 * MediaControllerView's controls, kind 1 schedules its update, and every other kind rebuilds the
 * options menu of a MediaControllerFragment's activity.
 */
package app.player.internal;

import android.app.Activity;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class MediaControllerTask implements Runnable {
    public final int kind;
    public final Object target;

    public MediaControllerTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MediaControllerView.showControls((MediaControllerView) target);
                break;
            case 1:
                ((MediaControllerView) target).scheduleUpdate();
                break;
            default:
                MediaControllerFragment fragment = (MediaControllerFragment) target;
                int requestNone = MediaControllerFragment.REQUEST_NONE;
                Activity activity = fragment.getActivity();
                // getActivity returns null while the fragment is detached, so the menu is only
                // invalidated while an activity is attached.
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                break;
        }
    }
}
