package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.dialog.EulaDialogFragment;

import ru.bellevio.android.iptv.common.LauncherActivity;
import ru.bellevio.android.iptv.common.data.AppDatabase;

/**
 * Base of the tests of the phone screens: playlists served from loopback and opened the way a
 * user opens them (a VIEW intent to the launcher), and the screen read back as its texts.
 */
public abstract class ScreenTest extends AppTest {

    /** Four channels: three in two groups, one without a group. */
    public static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",First News\nhttp://127.0.0.1:9/news1\n"
            + "#EXTINF:-1 group-title=\"News\",Second News\nhttp://127.0.0.1:9/news2\n"
            + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:9/sport1\n"
            + "#EXTINF:-1,Loose Channel\nhttp://127.0.0.1:9/loose\n";

    /** A document provider as a file manager or the system picker has one: it names the document (the tests give its content to the resolver). */
    public static class DocumentProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Shared list.m3u"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/x-mpegurl";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected final Loopback loopback;

    protected ScreenTest() {
        try {
            loopback = new Loopback();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        loopback.close();
    }

    /**
     * Starts the launcher as the system does for the intent; it finishes and hands on to the
     * browser, whose intent is returned.
     */
    protected Intent launcher(Intent intent) throws Exception {
        // the app has added its default playlists, so the one opened here is the latest
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        confirmAgreement(launcher);
        assertTrue(launcher.isFinishing());
        Intent next = nextStarted(launcher);
        assertEquals(BrowseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Presses Confirm on the agreement, if the launcher shows it (its first start), as a user does. */
    public static boolean confirmAgreement(Activity launcher) {
        idle();
        for (Fragment fragment : ((FragmentActivity) launcher).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EulaDialogFragment) {
                ((AlertDialog) ((EulaDialogFragment) fragment).requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return true;
            }
        }
        return false;
    }

    /** Opens a playlist through the launcher and the browser, and waits until its categories show. */
    protected BrowseActivity open(String url, String name) throws Exception {
        return browse(launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("name", name)));
    }

    /** Starts the browser with the launcher's intent and waits until it shows the categories. */
    protected BrowseActivity browse(Intent intent) throws Exception {
        BrowseActivity browse = launch(intent);
        waitFor("categories", () -> texts(browse.findViewById(R.id.categories_fragment_container)).contains("Sport"));
        return browse;
    }

    /** Starts an activity from an intent the app made, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the list row under the view that shows the text. */
    protected static void click(View root, String text) {
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + ": " + texts(root));
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.performClick());
        idle();
    }
}
