package ru.bellevio.android.iptv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.bellevio.android.iptv.common.data.AppDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that start the app the way Android does (AppHost.start): the application,
 * its bound playback service, its background work. Each test class runs in a JVM of its own
 * (surefire reuseForks=false); between the methods of one class the app's process-wide
 * singletons are dropped, as a new process would have them.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {

    private static final String[] SINGLETONS = {
            "ru.bellevio.android.iptv.common.data.AppDatabase",
            "ru.bellevio.android.iptv.common.util.Preferences",
            "ru.bellevio.android.iptv.common.loader.ImportManager",
            "ru.bellevio.android.iptv.common.CurrentProgramManager",
            "ru.bellevio.android.iptv.common.chromecast.ChromecastService",
            "ru.bellevio.android.iptv.common.updates.UpdatePrefs",
            "ru.bellevio.android.iptv.common.util.InetReceiver",
            "app.database.PlaylistManager",
            "app.epg2.EpgDataManager",
            "app.icons.IconMap",
            "app.icons.IconLoaders",
            "app.proxy.ProxyServer",
            "images.TvgResult",
            "androidx.work.impl.WorkManagerImpl",
            "ru.bellevio.android.iptv.common.updates.UpdateService",
            "ads.ConsentManager",
            "ads.ClickGuard",
            "com.google.ads.consent.ConsentInformation",
    };

    protected Application app;

    @Before
    public void startApp() throws Exception {
        // what a previous test's background threads made after its end is not this test's
        dropSingletons();
        app = AppHost.start();
        idle();
    }

    /** The test's background work ends with it: no worker of it runs on into the next test. */
    @After
    public void stopWork() throws Exception {
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        work.cancelAllWork().getResult().get();
        ExecutorService workers = (ExecutorService) work.getConfiguration().getExecutor();
        workers.shutdown();
        workers.awaitTermination(30, TimeUnit.SECONDS);
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Class<?> connector = Class.forName("ru.bellevio.android.iptv.common.player.PlaybackServiceConnector");
        Field instance = connector.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        java.lang.reflect.Method reset = connector.getDeclaredMethod("reset", connector);
        reset.setAccessible(true);
        reset.invoke(null, instance.get(null));
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a call off the main thread (database reads), as the app's own background work does. */
    protected static <T> T background(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /** Runs the main looper while background work goes on, until the condition holds (30 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!background(condition)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** The next activity started (by the app or one of its screens), waited for while the app's background work goes on. */
    protected static Intent nextStarted(ContextWrapper from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown text view of the text under the view, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of a query on the app's database, columns joined by '|'. */
    protected List<String> rows(String sql, Object... args) throws Exception {
        return background(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = AppDatabase.getInstance(app).query(sql, args)) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < cursor.getColumnCount(); i++)
                        row.append(i > 0 ? "|" : "").append(cursor.getString(i));
                    rows.add(row.toString());
                }
            }
            return rows;
        });
    }
}
