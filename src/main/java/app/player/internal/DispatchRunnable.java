/*
 * A Runnable that, by kind, hides a MediaControllerChannelsFragment's categories list (0), shows a
 * MediaControllerView's controls (1), or cancels a seek on a BasePlayer (any other kind); the
 * single field holds that target.
 */
package app.player.internal;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.MediaControllerChannelsFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object field;

    /**
     * obj must match the type that kind selects; a mismatch only shows up when run casts it.
     */
    public DispatchRunnable(Object obj, int n) {
        this.kind = n;
        this.field = obj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MediaControllerChannelsFragment.hideCategoriesList((MediaControllerChannelsFragment) field);
                break;
            case 1:
                MediaControllerView.showControls((MediaControllerView) field);
                break;
            default:
                ((BasePlayer) field).cancelSeek();
                break;
        }
    }
}
