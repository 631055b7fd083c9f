/*
 * Exercises the update flow against a Loopback server. serve points update_config_url at a config
 * path and gives the installed package the KEY signature. offer serves a config naming a version
 * and tells the shadow package manager what the archive downloaded to update/update.apk will
 * report. runChecks runs each started UpdateService until it stops itself. The tests start checks
 * from UpdatePreferenceActivity or through ServiceInitializer, then inspect the screen's titles,
 * the downloaded file and the install intent. The config is key=value text, and its url is
 * resolved next to the config, so url=player.apk fetches /update/player.apk.
 */
package ru.bellevio.android.iptv.common.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.iptv.PreferenceScreens.click;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.Loopback;
import ru.bellevio.android.iptv.common.updates.UpdateService;
import startup.ServiceInitializer;

/**
 * The update screen's check ends on "no update" or fetches a newer version from the update
 * server (the update_config_url setting, served here from loopback) and installs it; the start-up
 * check does the same.
 */
public class UpdatePreferenceActivityTest extends AppTest {

    /**
     * The installed app's signature. An archive signed with the same value is kept; the one in the
     * second test is signed differently and is dropped.
     */
    private static final Signature KEY = new Signature("0a0b0c0d");

    private Loopback server;

    /**
     * Runs before each test. /update/config.txt is not served until offer is called, which the
     * third test relies on to model a server without a config.
     */
    @Before
    public void serve() throws Exception {
        server = new Loopback();
        // The package body is the text "package", which the first test reads back from the
        // downloaded file.
        server.put("/update/player.apk", "package");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("update_config_url", server.url("/update/config.txt")).commit();
        // the device's package parser: the installed app's signature
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{KEY};
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Serves the config of a version, and tells the package parser how its package is signed. */
    private File offer(int versionCode, Signature signature) {
        // For example, offer(2, KEY) serves "version_code=2\nurl=player.apk\n".
        server.put("/update/config.txt", "version_code=" + versionCode + "\nurl=player.apk\n");
        File file = new File(app.getExternalFilesDir(null), "update/update.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = versionCode;
        // For version 2 this is "2.0", which the screen shows as "Version 2.0".
        archive.versionName = versionCode + ".0";
        archive.signatures = new Signature[]{signature};
        // Keyed by absolute path, so when the downloaded file is parsed it reports this version
        // and signature.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        return file;
    }

    /** Runs the update checks that were started (at the app's start, from the screen), each until the service stops itself. */
    private void runChecks() throws Exception {
        Intent intent;
        // Drains every queued service start, including the ones queued at app start. Services
        // other than UpdateService are skipped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (UpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
                // The check runs asynchronously, so the test waits until the service calls
                // stopSelf.
                waitFor("the update check", () -> shadowOf(service).isStoppedBySelf());
            }
        }
    }

    @Test
    public void aCheckEndsOnNoUpdateOrFetchesANewerVersionFromTheServerSetOnTheScreen() throws Exception {
        // This config offers only version 1, which the second test shows is not fetched.
        server.put("/old/config.txt", "version_code=1\nurl=player.apk\n");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("update_config_url", server.url("/old/config.txt")).commit();
        UpdatePreferenceActivity activity = Robolectric.buildActivity(UpdatePreferenceActivity.class).setup().get();
        assertEquals("Check for updates", activity.findPreference("update").getTitle());

        click(activity, "update");
        assertEquals("Checking for updates…", activity.findPreference("update").getTitle());
        // The title keeps its checking state until the queued check has run.
        runChecks();
        assertEquals("No update found. Check again", activity.findPreference("update").getTitle());

        // the server set on the screen is the one the next check asks
        File file = offer(2, KEY);
        ((EditTextPreference) activity.findPreference("update_config_url")).setText(server.url("/update/config.txt"));
        click(activity, "update");
        runChecks();
        assertEquals("A new version is ready to install", activity.findPreference("update").getTitle());
        assertEquals("Version 2.0", activity.findPreference("update").getSummary());
        // The downloaded file holds exactly what the server served.
        assertEquals("package", Files.readString(file.toPath()));

        // Once an update is ready, the same entry launches the installer.
        click(activity, "update");
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The file is handed over through a content URI together with a read grant, as the next
        // line checks.
        assertEquals("content://com.secuoia.player.FileProvider/updates/update/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the installer was left without installing
        shadowOf(activity).receiveResult(install, Activity.RESULT_CANCELED, null);
        assertEquals("The update could not be installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSameVersionIsNotFetchedAndAnotherSignerIsDropped() throws Exception {
        // Version 1 is not downloaded by the start-up check, so no file appears.
        File file = offer(1, KEY);
        runChecks();
        assertFalse(file.exists());

        // a newer package signed by someone else is dropped once it is downloaded
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("last_check_for_updates").commit();
        file = offer(2, new Signature("01020304"));
        startAgain();
        // The archive is downloaded, found to have a different signature, and removed, leaving no
        // update file.
        assertFalse(file.exists());
        assertNull(UpdateService.getUpdateFile(app));
    }

    @Test
    public void aServerWithoutConfigOffersNothingAndIsNotAskedAgainForTenDays() throws Exception {
        // No config is served yet at this point, so the first check finds nothing.
        runChecks();
        File file = offer(2, KEY);
        // Unlike the second test, last_check_for_updates stays in place, so this check does not
        // fetch the newly offered version 2.
        startAgain();
        assertFalse(file.exists());
    }

    private void startAgain() throws Exception {
        // Repeats the app's start-up initialisation, which queues the update check again.
        ServiceInitializer.init(app);
        runChecks();
    }
}
