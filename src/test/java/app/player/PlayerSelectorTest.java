/*
 * Checks which activity a channel tap starts when the app's own player is off, using apps
 * installed only in the shadow package manager. The chosen player's key is stored in the
 * "steaming_player" preference, which the tests read back. If no installed app handles the stream,
 * the default player is offered for install. Acestream links and bare ids go to a package that
 * views the acestream scheme if one is installed, and otherwise stay with AdsVideoActivity.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.Players;
import ru.bellevio.android.iptv.ScreenTest;

/** With the app's player switched off, a channel plays in the external player the user has. */
public class PlayerSelectorTest extends ScreenTest {

    /**
     * Two HTTP news channels, an acestream link and a bare stream id, which is expected to become
     * the same link.
     */
    private static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",First News\nhttp://127.0.0.1:9/one.ts\n"
            + "#EXTINF:-1 group-title=\"News\",Second News\nhttp://127.0.0.1:9/two.ts\n"
            + "#EXTINF:-1 group-title=\"Sport\",Ace Match\nacestream://0123456789abcdef\n"
            + "#EXTINF:-1 group-title=\"Sport\",Ace Id\n0123456789abcdef\n";

    /** Installs an app whose activity views the scheme (and the type, if given). */
    private void install(String packageName, String activity, String scheme, String type) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package must be installed before its activity and filter are added for it.
        packages.installPackage(info);
        ComponentName component = new ComponentName(packageName, activity);
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is needed for an implicit VIEW intent to resolve to the activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (type != null) {
            filter.addDataType(type);
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    private BrowseActivity openWithExternalPlayer() throws Exception {
        // The preference is written before the playlist opens, so the first tap already uses the
        // external player.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_external_player", true).commit();
        return open(loopback.put("/list.m3u", LIST), "Loopback TV");
    }

    @Test
    public void aChannelPlaysInTheInstalledPlayerWhichIsRemembered() throws Exception {
        install("org.videolan.vlc", "org.videolan.vlc.StartActivity", "http", "video/*");
        BrowseActivity browse = openWithExternalPlayer();
        CategoryActivity category = Players.choose(browse, "News", "First News");

        Intent intent = nextStarted(category);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent names the player's package, so it goes straight to it rather than to a
        // chooser.
        assertEquals("org.videolan.vlc", intent.getPackage());
        assertEquals("http://127.0.0.1:9/one.ts", intent.getDataString());
        assertEquals("video/*", intent.getType());
        // the first player of the list that plays the stream is kept for the next channels
        assertEquals("player_vlc", PreferenceManager.getDefaultSharedPreferences(app).getString("steaming_player", null));
    }

    @Test
    public void withoutAPlayerTheDefaultOneIsOfferedForInstall() throws Exception {
        BrowseActivity browse = openWithExternalPlayer();
        CategoryActivity category = Players.choose(browse, "News", "Second News");

        // No installed app views the stream, so nothing is started.
        assertNull(shadowOf(category).getNextStartedActivity());
        // The default player's key is still stored, and the dialog offers to install it.
        assertEquals("player_mx_video_player", PreferenceManager.getDefaultSharedPreferences(app).getString("steaming_player", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        assertTrue(title, title.contains(app.getString(com.secuoia.player.R.string.player_mx_video_player)));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page of the default player's package.
        Intent store = nextStarted(app);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
    }

    @Test
    public void anAcestreamLinkGoesToAceStreamWhenItIsInstalled() throws Exception {
        // without Ace Stream the link stays with the app's own player
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_external_player", false).commit();
        BrowseActivity browse = open(loopback.put("/list.m3u", LIST), "Loopback TV");
        CategoryActivity category = Players.choose(browse, "Sport", "Ace Match");
        Intent intent = nextStarted(category);
        assertEquals(AdsVideoActivity.class.getName(), intent.getComponent().getClassName());

        // Once an app views the acestream scheme, the same channel goes to it.
        install("org.acestream", "org.acestream.Main", "acestream", null);
        category = Players.choose(browse, "Sport", "Ace Match");
        intent = nextStarted(category);
        assertEquals("org.acestream", intent.getPackage());
        assertEquals("acestream://0123456789abcdef", intent.getDataString());
        // a bare stream id is handed on as an acestream link
        category = Players.choose(browse, "Sport", "Ace Id");
        intent = nextStarted(category);
        assertEquals("org.acestream", intent.getPackage());
        assertEquals("acestream://0123456789abcdef", intent.getDataString());
    }
}
