/*
 * Shared click listener whose onClick only reads a BrowseActivity constant, so clicks routed
 * through it have no effect.
 */
package app.playlist;

import android.view.View;

import ru.bellevio.android.iptv.BrowseActivity;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int i = BrowseActivity.DEFAULT_STATE;
    }
}
