/*
 * Forwards every global focus change in a view tree, with both the previously and the newly
 * focused views, to a static MediaControllerView method along with the held controller.
 */
package app.player.internal;

import android.view.View;
import android.view.ViewTreeObserver;

import ru.bellevio.android.iptv.common.player.MediaControllerView;

public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final MediaControllerView controller;

    public FocusChangeListener(MediaControllerView mediaControllerView) {
        this.controller = mediaControllerView;
    }

    @Override
    public void onGlobalFocusChanged(View previousFocus, View nextFocus) {
        MediaControllerView.runIfViewsPresent(this.controller, previousFocus, nextFocus);
    }
}
