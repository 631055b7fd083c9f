package ru.bellevio.android.iptv.common.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.iptv.PreferenceScreens.enterPin;
import static ru.bellevio.android.iptv.PreferenceScreens.pinDialog;
import static ru.bellevio.android.iptv.PreferenceScreens.pinError;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

/**
 * A locked category asks for the PIN while the view lock holds; the PIN opens it for the
 * lock's period (a day), and locking again (the drawer's switch) makes its channels ask before they play.
 */
public class ParentalControlChannelPlayDecoratorTest extends ScreenTest {

    @Test
    public void aLockedCategoryAndItsChannelsAskForThePin() throws Exception {
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        new DatabaseTasks(app).setCategoryFlag("News", true);
        ParentalControlSettings.viewSettings(app).saveValue(app, "2468");
        View categories = browse.findViewById(R.id.categories_fragment_container);
        waitFor("the lock on News", () -> locked(categories).contains("News"));

        click(categories, "News");
        assertNull(shadowOf(browse).getNextStartedActivity());
        enterPin("1111");
        assertEquals("Incorrect PIN", pinError());
        enterPin("2468");
        // the views stay open for one day
        long openUntil = PreferenceManager.getDefaultSharedPreferences(app).getLong(ParentalControlSettings.VIEW_LOCK_TIME_KEY, 0);
        assertEquals(TimeUnit.DAYS.toMillis(1), openUntil - System.currentTimeMillis(), TimeUnit.MINUTES.toMillis(1));
        CategoryActivity category = launch(nextStarted(browse));
        View channels = category.findViewById(R.id.channels_fragment_container);
        waitFor("channels", () -> texts(channels).equals(List.of("First News", "Second News")));

        // open for the lock's period: the channels play at once
        click(channels, "First News");
        assertEquals(AdsVideoActivity.class.getName(),
                nextStarted(category).getComponent().getClassName());

        // locked again (as on leaving the app): the channel waits for the PIN
        ParentalControlSettings.viewSettings(app).applyFlag(true);
        Thread.sleep(2);
        click(channels, "Second News");
        assertNull(shadowOf(category).getNextStartedActivity());
        enterPin("2468");
        assertEquals("http://127.0.0.1:9/news2", nextStarted(category).getDataString());
    }

    @Test
    public void theDrawerSwitchUnlocksWithThePinAndLocksAtOnce() throws Exception {
        ParentalControlSettings.viewSettings(app).saveValue(app, "2468");
        Thread.sleep(2);
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        SwitchCompat lock = browse.findViewById(R.id.switchForActionBar);
        assertTrue(lock.isChecked());

        // unlocking asks for the PIN; cancelled, the switch shows the lock again
        lock.performClick();
        idle();
        pinDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(lock.isChecked());
        assertTrue(ParentalControlSettings.viewSettings(app).isLocked());

        lock.performClick();
        idle();
        enterPin("2468");
        assertFalse(lock.isChecked());
        assertFalse(ParentalControlSettings.viewSettings(app).isLocked());

        // locking needs no PIN
        lock.performClick();
        idle();
        Thread.sleep(2);
        assertTrue(ParentalControlSettings.viewSettings(app).isLocked());
        assertTrue(lock.isChecked());
    }

    /** The rows under the view that show their lock. */
    private static List<String> locked(View view) {
        List<String> rows = new ArrayList<>();
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.lock_icon) != null
                && view.findViewById(R.id.lock_icon).getVisibility() == View.VISIBLE) {
            rows.addAll(texts(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows.addAll(locked(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }
}
