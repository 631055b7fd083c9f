/*
 * Starts the TV activity twice. The first start launches the onboarding, whose pages are walked by
 * clicking the page indicator and then the start button, which finishes it. The second start
 * launches no onboarding.
 */
package ru.bellevio.android.iptv.common.leanback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first TV start shows two pages; finishing them is kept, so the next start shows none. */
public class OnboardingActivityTest extends LeanbackTest {

    @Test
    public void theOnboardingIsShownOnceAndFinishesOnItsLastPage() throws Exception {
        LeanbackActivity tv = Robolectric.buildActivity(LeanbackActivity.class).setup().get();
        Intent intent = started(tv, OnboardingActivity.class);

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        idleFrames();
        assertEquals("Welcome to IPTV Player", text(onboarding, androidx.leanback.R.id.title));
        // The page-indicator click moves to the second page; idleFrames lets the page change end
        // before the title is read.
        onboarding.findViewById(androidx.leanback.R.id.page_indicator).performClick();
        idleFrames();
        assertEquals("Channel menu", text(onboarding, androidx.leanback.R.id.title));
        onboarding.findViewById(androidx.leanback.R.id.button_start).performClick();
        idleFrames();
        assertTrue(onboarding.isFinishing());

        tv = Robolectric.buildActivity(LeanbackActivity.class).setup().get();
        // startedNow is used because none is expected here; started would wait for one.
        assertNull(startedNow(tv, OnboardingActivity.class));
    }

    private static String text(OnboardingActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
