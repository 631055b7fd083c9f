/*
 * Robolectric tests of information dialogs and screens opened from the browse screen. One test
 * opens About from the navigation drawer and follows its licences link to an asset page. Another
 * checks the no-Wi-Fi warning on the main screen across three launches until "not show again"
 * turns it off. A third makes a new folder in the directory chooser. shown() and browse() let each
 * launch check the newest dialog by its title.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.DialogInterface;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.nio.charset.StandardCharsets;

import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.LicensesActivity;
import ru.bellevio.android.iptv.common.SelectDirectoryActivity;
import ru.bellevio.android.iptv.common.util.Preferences;

/** The information dialogs and the licences screen. */
public class AboutDialogFragmentTest extends ScreenTest {

    @Test
    public void aboutFromTheDrawerLeadsToTheLicences() throws Exception {
        // loopback.put serves the M3U at /list.m3u, and its address goes to the inherited open
        // helper together with the name "Loopback TV".
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        NavigationView navigation = browse.findViewById(R.id.navigation);
        // performIdentifierAction returns true only when some handler took the menu item.
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.menu_about, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> about = texts(dialog.getWindow().getDecorView());
        // The first three texts are the title, the app name and the version; the fourth begins
        // with the contact line.
        assertEquals(List.of("About", "IPTV Player", "Version 1.0"), about.subList(0, 3));
        // the contact address is the one this application gives; no pro offer in it
        assertTrue(about.get(3).startsWith("Questions and reports: contact@app-two.example"));
        assertFalse(dialog.findViewById(R.id.pro_version).isShown());

        TextView licenses = dialog.findViewById(R.id.licenses);
        Spanned text = (Spanned) licenses.getText();
        // Clicks the first clickable span of the licences text, which should start
        // LicensesActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(licenses);
        Intent next = nextStarted(browse);
        assertEquals(LicensesActivity.class.getName(), next.getComponent().getClassName());

        LicensesActivity screen = launch(next);
        WebView web = screen.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("Open source licenses", screen.getSupportActionBar().getTitle());
        // the page ships with the app
        assertTrue(url.startsWith("file:///android_asset/"));
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Apache License 2.0"));
        }
    }

    /**
     * Returns null unless the newest dialog is showing and contains the title, so a null result
     * means the dialog is not on screen.
     */
    private static Dialog shown(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || !texts(dialog.getWindow().getDecorView()).contains(title)) {
            return null;
        }
        return dialog;
    }

    /**
     * Resetting ShadowDialog first keeps a dialog from an earlier launch from being taken for this
     * one.
     */
    private BrowseActivity browse() throws Exception {
        ShadowDialog.reset();
        BrowseActivity browse = launch(launcher(new Intent(Intent.ACTION_MAIN)));
        idle();
        return browse;
    }

    @Test
    public void theMainScreenWarnsWithoutWifiUntilToldNotTo() throws Exception {
        String title = app.getString(R.string.dialog_no_wifi_title);
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Keeps the default active network so that the non-Wi-Fi case can be restored later.
        NetworkInfo mobile = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        browse();
        // While the active network is Wi-Fi, no warning is shown.
        assertNull(shown(title));

        network.setActiveNetworkInfo(mobile);
        // After the earlier network is restored, the warning appears, and its positive button
        // opens the Wi-Fi settings without turning the check off.
        BrowseActivity browse = browse();
        ((AlertDialog) shown(title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(browse).getAction());
        assertTrue(Preferences.getInstance(app).isCheckWifiState());

        browse();
        // The third launch shows the warning again, because the positive button left the
        // preference on.
        Dialog dialog = shown(title);
        ((CheckBox) dialog.findViewById(R.id.not_show_again)).setChecked(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Checking "not show again" and then pressing the negative button turns the check off, so
        // the fourth launch shows no warning.
        assertFalse(Preferences.getInstance(app).isCheckWifiState());
        browse();
        assertNull(shown(title));
    }

    @Test
    public void aNewFolderIsMadeInTheChosenDirectory() throws Exception {
        File parent = Files.createTempDirectory("export").toFile();
        // PATH_CHANGE gives the directory the chooser starts in.
        SelectDirectoryActivity chooser = launch(new Intent(app, SelectDirectoryActivity.class)
                .putExtra("PATH_CHANGE", parent.getPath()));
        // The first options-menu item opens the new-folder dialog, whose positive button creates
        // the named folder in the current directory.
        assertTrue(shadowOf(chooser).clickMenuItem(0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_folder)).setText("Backups");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(parent, "Backups").isDirectory());

        // into the new folder and back: the folder shown is the one chosen
        chooser.onFileSelected(new File(parent, "Backups"));
        idle();
        chooser.getSupportFragmentManager().popBackStackImmediate();
        idle();
        chooser.findViewById(R.id.confirm_folder_button).performClick();
        assertEquals(Uri.fromFile(parent), shadowOf(chooser).getResultIntent().getData());
    }
}
