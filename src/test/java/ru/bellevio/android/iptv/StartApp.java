/*
 * Starts the app by hand inside Robolectric and reports what ends up on screen. start() builds the
 * first intent from system properties and launches it. It then loops: idle the main looper, follow
 * any activity started in the app's own package, and log any service request. The loop ends 3 s
 * after the last busy round, or at the deadline. print() then writes the screen's texts, dialogs
 * and latest toast to standard output, and draws the window and its showing dialogs into a PNG.
 */
package ru.bellevio.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command (README): starts the app as Android would, in Robolectric: the application,
 * then the launcher activity, or the activity / VIEW intent given by system properties, follows the
 * activities it starts, runs the main looper until loading ends, prints what the screen shows and
 * writes a PNG of it under target/start/. It asserts nothing and is not part of the test run.
 *
 * Properties: start.activity (class name), start.url (VIEW data), start.name ("name" extra),
 * start.extra.N (KEY=VALUE, more extras),
 * start.seconds (most time to wait, default 20), start.agree (true: Confirm on the agreement of the first start), start.qualifiers (e.g. "television" for the TV UI).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /**
     * Used both as the default start.activity and to decide whether start.agree applies.
     */
    private static final String LAUNCHER = "ru.bellevio.android.iptv.common.LauncherActivity";

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers", "");
        // Non-empty qualifiers get a leading "+", the Robolectric form that adds them to the
        // default configuration instead of replacing it.
        Application app = AppHost.start(qualifiers.isEmpty() ? "" : "+" + qualifiers);
        String url = System.getProperty("start.url", "");
        // The class named by start.activity must be on the test classpath, or Class.forName throws
        // before anything starts.
        Intent intent = new Intent(app, Class.forName(System.getProperty("start.activity", LAUNCHER)));
        if (!url.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        if (System.getProperty("start.name") != null) {
            intent.putExtra("name", System.getProperty("start.name"));
        }
        // Extras from start.extra.* are added after the "name" extra. A start.extra value with the
        // key name therefore puts its value over the one from start.name.
        for (String property : System.getProperties().stringPropertyNames()) {
            if (property.startsWith("start.extra.")) {
                putExtra(intent, System.getProperty(property));
            }
        }
        // The wait is counted from before the first launch. With the default of 20, the loop stops
        // at most 20 000 ms after this line.
        long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);

        Activity current = launch(intent);
        // The agreement is confirmed only when the first screen is the launcher. A run started
        // with start.activity skips it even if start.agree is set.
        if (Boolean.getBoolean("start.agree") && current.getClass().getName().equals(LAUNCHER)) {
            ScreenTest.confirmAgreement(current);
        }
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // busy is read before idle() runs, so it records whether tasks were waiting at the
            // start of this round.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // An activity started by the current activity is taken first. One started through the
            // application context is taken only when there is none.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Only activities in the app's own package are launched, and each launch counts as
            // activity and resets the quiet timer. Intents for other packages are dropped without
            // a word.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("start: started " + next.getComponent().getClassName());
                current = launch(next);
                busy = true;
            }
            // Services are not run. The request is only printed, and one is taken from the queue
            // on each round.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                System.out.println("start: service asked for " + service.getComponent().getClassName());
            }
            // The loop ends after more than 3000 ms with no pending tasks and no new activity, so
            // a screen that keeps posting work runs until the deadline.
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 3000) {
                break;
            }
            // The real-time pause lets background threads such as network or database loads finish
            // and post back to the main looper between rounds.
            Thread.sleep(50);
        }
        print(current);
    }

    /**
     * KEY=VALUE: a number is an int (a long with an L after it), true or false a boolean,
     * CLASS:TEXT a Parcelable made of the text by the class's one-string constructor (a request
     * an internal screen is opened with), anything else a string.
     */
    private static void putExtra(Intent intent, String extra) throws Exception {
        // Each start.extra value must contain '='. Without one, indexOf gives -1 and substring
        // throws. Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
        String key = extra.substring(0, extra.indexOf('='));
        String value = extra.substring(extra.indexOf('=') + 1);
        int colon = value.indexOf(':');
        // The order of the checks decides the type: "5" is an int, "5L" a long, and "true" a
        // boolean. A run of digits outside int range throws NumberFormatException here instead of
        // being read as a long.
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.matches("-?\\d+L")) {
            intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else if (colon > 0 && value.substring(0, colon).matches("[\\w.$]+")) {
            intent.putExtra(key, (Parcelable) Class.forName(value.substring(0, colon))
                    .getConstructor(String.class).newInstance(value.substring(colon + 1)));
        } else {
            intent.putExtra(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The intent must name a component. Its class is loaded by name, so the activity must be
        // on the classpath.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        // Idling after setup runs the work that onCreate and onResume posted, before the caller
        // looks for started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("==== screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        // Takes the support action bar's title when there is one, since that is what the screen
        // shows. Otherwise it uses the activity's own title.
        CharSequence title = activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("title: " + title);
        View root = activity.getWindow().getDecorView();
        // A LinkedHashSet prints texts that repeat across views only once, in tree order.
        Set<String> lines = new LinkedHashSet<>();
        collect(root, "", lines);
        for (String line : lines) {
            System.out.println(line);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                Set<String> texts = new LinkedHashSet<>();
                collect(dialog.getWindow().getDecorView(), "", texts);
                System.out.println("dialog: " + String.join(" | ", texts));
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        // Bitmap.createBitmap needs positive sizes, so a root that has not been laid out still
        // gives a 1×1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // the dialog's window over the screen, in its middle
                View window = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres the dialog. A 1080×1920 screen with an 800×600 dialog shifts it by (140,
                // 660).
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The file is named after the last activity's simple name, so a new run with the same
        // final screen writes over the old PNG.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    private static void collect(View view, String indent, Set<String> lines) {
        // Returning here skips a hidden view together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A list is summarised by its adapter's row count, 0 when there is no adapter, and its
        // visible children are still walked below.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            lines.add("list: " + (adapter == null ? 0 : adapter.getItemCount()) + " rows");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), indent + "  ", lines);
            }
        }
    }
}
