/*
 * Tests the app as started by the AppTest base. The favourites and local media playlists must
 * appear in the database, and the playback service connection must be made. A language preference
 * set before an activity is built must decide both that activity's locale and the JVM default
 * locale.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import ru.bellevio.android.iptv.common.LicensesActivity;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

/** The application starts its work, binds the playback service and adds the default playlists. */
public class AppStartTest extends AppTest {

    @Test
    public void startAddsTheDefaultPlaylistsAndBindsThePlayer() throws Exception {
        // the favourites (-2) and local media (-1) playlists
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-2L) != null
                && AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        // getService is non-null once the service bind made at start has been answered.
        assertNotNull(PlaybackServiceConnector.getService());
    }

    @Test
    public void theChosenLanguageLocalizesTheScreens() {
        // The JVM default locale is saved and restored in finally, because building the activity
        // changes it for the whole process.
        Locale system = Locale.getDefault();
        try {
            // The preference holds the underscore form fr_CA, which must come out as
            // Locale.CANADA_FRENCH.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "fr_CA").commit();
            // setup takes the activity through create, start and resume before its configuration
            // is read.
            LicensesActivity screen = Robolectric.buildActivity(LicensesActivity.class).setup().get();
            assertEquals(Locale.CANADA_FRENCH, screen.getResources().getConfiguration().getLocales().get(0));
            assertEquals(Locale.CANADA_FRENCH, Locale.getDefault());
        } finally {
            Locale.setDefault(system);
        }
    }
}
