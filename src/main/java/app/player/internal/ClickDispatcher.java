/*
 * A click listener whose kind picks the target: kind 0 asks the held MediaControllerFragment to
 * show the previous channel, and any other kind reloads playback state on the held
 * MediaControllerView.
 */
package app.player.internal;

import android.view.View;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object field;

    public ClickDispatcher(Object obj, int n) {
        this.kind = n;
        this.field = obj;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; field must be the type kind expects, or the cast throws.
        switch (kind) {
            case 0:
                MediaControllerFragment.showPreviousChannel((MediaControllerFragment) field);
                break;
            default:
                ((MediaControllerView) field).loadPlaybackState();
                break;
        }
    }
}
