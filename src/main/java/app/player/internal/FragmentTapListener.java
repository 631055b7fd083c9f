/*
 * A click listener that ignores the clicked view and calls MediaControllerFragment.unlockScreen on
 * the fragment it was built with.
 */
package app.player.internal;

import android.view.View;

import ru.bellevio.android.iptv.common.player.MediaControllerFragment;

public final class FragmentTapListener implements View.OnClickListener {

    public final MediaControllerFragment fragment;

    public FragmentTapListener(MediaControllerFragment mediaControllerFragment) {
        this.fragment = mediaControllerFragment;
    }

    @Override
    public void onClick(View view) {
        MediaControllerFragment.unlockScreen(fragment);
    }
}
