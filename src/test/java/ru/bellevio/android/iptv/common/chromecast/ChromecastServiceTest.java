/*
 * Runs a two-channel playlist, served by a Players helper, through the browse, category and player
 * screens while casting is unavailable. At each step it checks that no cast button or casting
 * banner appears and that this device fetches the stream. The cast button counts as shown only
 * when the media-route menu item is present and visible. Once playback starts, the VLC renderer
 * connector is queried to show that no renderer was found or selected.
 */
package ru.bellevio.android.iptv.common.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import chromecast.vlc.RendererConnector;
import events.PlayerState;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.Players;
import ru.bellevio.android.iptv.ScreenTest;

/**
 * With no Cast device (and no Play services) the app offers no cast button, hands no
 * channel to a device and plays it itself.
 */
@Config(shadows = Players.Surfaces.class)
public class ChromecastServiceTest extends ScreenTest {

    /**
     * Returns false both when the menu has no media-route item and when that item exists but is
     * hidden.
     */
    private static boolean castButton(Menu menu) {
        MenuItem item = menu.findItem(R.id.media_route_menu_item);
        return item != null && item.isVisible();
    }

    @Test
    public void withoutACastDeviceAChannelPlaysOnThisDevice() throws Exception {
        try (Players streams = new Players()) {
            String m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",First News\n" + streams.url("/one.ts") + "\n"
                    + "#EXTINF:-1 group-title=\"Sport\",Sport One\n" + streams.url("/two.ts") + "\n";
            BrowseActivity browse = open(loopback.put("/list.m3u", m3u), "Loopback TV");
            assertNotNull(shadowOf(browse).getOptionsMenu());
            assertFalse(castButton(shadowOf(browse).getOptionsMenu()));
            // switching casting on in the settings brings no button without a device
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("chromecast_enabled", true).commit();
            idle();
            assertFalse(castButton(shadowOf(browse).getOptionsMenu()));

            CategoryActivity category = Players.choose(browse, "News", "First News");
            Intent intent = nextStarted(category);
            assertEquals(AdsVideoActivity.class.getName(), intent.getComponent().getClassName());
            AdsVideoActivity player = Players.start(AdsVideoActivity.class, intent);
            streams.waitFor(player, PlayerState.VisualPlaying);
            // The list holds exactly one path, so the player fetched the first channel's stream
            // and no other request reached the server.
            assertEquals(List.of("/one.ts"), streams.requests);
            // no "casting to" banner and no cast button in the player
            assertFalse(player.findViewById(R.id.overlay_background).getVisibility() == View.VISIBLE);
            Toolbar toolbar = player.findViewById(R.id.player_ui_container).findViewById(R.id.toolbar);
            assertFalse(castButton(toolbar.getMenu()));
            // no VLC renderer stands for a cast device
            AtomicReference<Boolean> found = new AtomicReference<>();
            RendererConnector.getInstance().queryRenderer(found::set);
            assertEquals(Boolean.FALSE, found.get());
            assertNull(RendererConnector.getInstance().getSelectedRenderer());
        }
    }
}
