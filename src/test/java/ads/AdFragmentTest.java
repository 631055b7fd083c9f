/*
 * Robolectric tests of the ad banner on the category screen. Each fallback test puts a custom-ad
 * config on the loopback server and commits its address to the custom_ad_config_url preference. It
 * then opens CategoryActivity for "News" and waits until the app has written the customAd file
 * before it inspects R.id.ad_frame. The cases cover the ad's texts and click, rotation to another
 * ad after 59 minutes, an empty banner when custom ads are disabled, and a consent form that
 * cannot load.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.ConsentFormActivity;

/**
 * The banner under the channels falls back, past the ad service that fills no ad, to the
 * app's own custom ad (its list from the custom_ad_config_url setting, served from loopback).
 */
public class AdFragmentTest extends ScreenTest {

    /**
     * The preference is committed before the activity is built, so the screen reads the loopback
     * address when it starts; the existence of the customAd file in the app's files directory
     * shows that the config was fetched and saved.
     */
    private CategoryActivity open(String config) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("custom_ad_config_url", loopback.put("/customAds.txt", config)).commit();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("category", "News")).setup().get();
        waitFor("the custom ad config", () -> app.getFileStreamPath("customAd").exists());
        return activity;
    }

    @Test
    public void theCustomAdShowsWhenTheAdServiceFillsNone() throws Exception {
        // Keys are numbered per ad (customAd1.*), and customAd.enabled switches the fallback on.
        CategoryActivity activity = open("customAd.enabled=true\n"
                + "customAd1.headline=IPTV Player Pro\ncustomAd1.body=No ads, more screens\n"
                + "customAd1.callToAction=Get it\ncustomAd1.url=market://details?id=com.secuoia.player.pro\n");
        View frame = activity.findViewById(R.id.ad_frame);
        waitFor("the custom ad", () -> texts(frame).contains("IPTV Player Pro"));
        // The banner shows headline, body and call to action in this order.
        assertEquals(List.of("IPTV Player Pro", "No ads, more screens", "Get it"), texts(frame));

        // Clicking the call to action should start an ACTION_VIEW intent for the ad's url.
        frame.findViewById(R.id.ad_call_to_action).performClick();
        Intent view = nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.secuoia.player.pro", view.getDataString());
        // the consent service cannot be reached: no form is opened
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void theNextCustomAdShowsAtTheHourlyRefresh() throws Exception {
        CategoryActivity activity = open("customAd.enabled=true\n"
                + "customAd1.headline=First ad\ncustomAd2.headline=Second ad\n");
        View frame = activity.findViewById(R.id.ad_frame);
        waitFor("a custom ad", () -> !texts(frame).isEmpty());
        String first = texts(frame).get(0);
        // Advances the main looper's clock by 59 minutes, running the tasks that fall due, and the
        // test then waits for the first text to change from whichever ad came first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        waitFor("the next custom ad", () -> !texts(frame).get(0).equals(first));
    }

    @Test
    public void disabledCustomAdsLeaveTheBannerEmpty() throws Exception {
        CategoryActivity activity = open("customAd.enabled=false\ncustomAd1.headline=IPTV Player Pro\n");
        View frame = activity.findViewById(R.id.ad_frame);
        // The banner view is created even though custom ads are disabled; idle lets pending work
        // finish before its visibility is checked.
        waitFor("the custom ad banner", () -> frame.findViewById(R.id.ad_view) != null);
        idle();
        assertEquals(View.GONE, frame.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void theConsentFormClosesWhenItCannotLoad() throws Exception {
        // With the consent service unreachable, the form finishes itself and leaves the consent
        // status UNKNOWN.
        ConsentFormActivity activity = Robolectric.buildActivity(ConsentFormActivity.class).setup().get();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(com.google.ads.consent.ConsentStatus.UNKNOWN, ConsentManager.getInstance(app).getConsentStatus());
    }
}
