/*
 * Channel list screen that sends every channel play through an ads controller supplied by
 * PlayerApplication instead of starting playback directly. It adds a refresh menu item while a
 * playlist is active, and the refresh item triggers a reload. On Android N and later, if it is
 * created while in picture-in-picture mode, it moves its task to the back and starts itself again
 * in reorder-to-front mode.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.secuoia.player.R;

import app.playback2.PlaybackTarget;
import adloader.AdLoaderListener;
import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.data.Playlist;

public abstract class IptvChannelsActivity extends NavigationChannelsActivity {

    /**
     * Created once per activity instance in onCreate; playChannel depends on it being set.
     */
    private AdLoaderListener presenter;

    @Override
    public void inflateMenu(Menu menu) {

        // The refresh items are added only while an active playlist exists, and the base menu
        // items only when shouldShowEmptyState is true.
        Playlist playlist = viewModel.activePlaylistMediator.getValue();

        if (playlist != null) {
            getMenuInflater().inflate(R.menu.refresh_menu_items, menu);
        }

        if (shouldShowEmptyState()) {
            super.inflateMenu(menu);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int defaultValue = IptvApplication.DEFAULT_VALUE;
        // Throws ClassCastException unless the application is a PlayerApplication. It is set before super.onCreate so playChannel can use it during base
        // setup.
        presenter = ((PlayerApplication) getApplication())
                .createAdsController(this);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isInPictureInPictureMode exists only from API 24, hence the version check above.
            if (isInPictureInPictureMode()) {
                moveTaskToBack(false);
                // Open activity
                Intent intent = new Intent(this, getClass());
                // REORDER_TO_FRONT brings an existing instance of this activity in the task to the
                // front rather than stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int id = item.getItemId();

        if (id == R.id.menu_refresh) {
            reloadAfterPermission();
            handled = true;
        }

        // The non-short-circuit | makes super always run; the result is true if either side
        // handled the item.
        return super.onOptionsItemSelected(item) | handled;
    }

    @Override
    protected final void playChannel(PlaybackTarget target) {
        presenter.showAd(target);
    }
}
