/*
 * The dialog is built from a request through ParentalControlContract's intent, and its guided
 * steps are driven by action id through enter, which fills in an action's description and clicks
 * it. Each test then checks the toast, the PIN and lock state kept by ParentalControlSettings, the
 * activity result and, where a channel changes, channel_preferences. enter is public so the
 * channel menu test can drive the same dialog.
 */
package ru.bellevio.android.iptv.common.leanback.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.bellevio.android.iptv.common.leanback.LeanbackTest;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

/** The TV parental dialog: setting the PIN, checking it, and what an accepted request does. */
public class ParentalControlDialogActivityTest extends LeanbackTest {

    @Test
    public void aNewPinIsCheckedTwiceThenStoredAndTheRequestApplied() throws Exception {
        ParentalControlDialogActivity dialog = open(new ParentalControlDialogActivity.EditCategory("News", false));
        // Two digits only raise the length toast and leave the step showing, so action 3 can be
        // entered again.
        enter(dialog, 3, "12");
        assertEquals("The PIN needs at least 4 digits", ShadowToast.getTextOfLatestToast());
        enter(dialog, 3, "1234");
        // A differing confirmation is refused, and the settings are still not enabled, so the
        // first entry alone stores no PIN.
        enter(dialog, 0, "1235");
        assertEquals("The two PINs differ", ShadowToast.getTextOfLatestToast());
        assertFalse(ParentalControlSettings.viewSettings(app).isEnabled());

        // The matching confirmation stores the PIN, sets RESULT_OK and finishes the dialog.
        enter(dialog, 0, "1234");
        assertTrue(ParentalControlSettings.viewSettings(app).matchesStoredValue("1234"));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aLockedPinIsAskedForAndAnUnlockChangesNoSetting() throws Exception {
        ParentalControlSettings.editSettings(app).saveValue(app, "1234");
        // Both lock times are set to zero so that the stored PIN is in force and the dialog asks
        // for it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(ParentalControlSettings.VIEW_LOCK_TIME_KEY, 0)
                .putLong(ParentalControlSettings.EDIT_LOCK_TIME_KEY, 0).commit();
        ParentalControlDialogActivity dialog = open(new ParentalControlDialogActivity.UnlockChannel("News One"));
        // Action 2 is the PIN prompt; a wrong PIN keeps the dialog open.
        enter(dialog, 2, "4321");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        enter(dialog, 2, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // unlocked for a while; nothing is stored for the channel
        assertFalse(ParentalControlSettings.viewSettings(app).isLocked());
        assertNull(queryString("SELECT parental_control FROM channel_preferences"));
    }

    @Test
    public void whileUnlockedTheChangeNeedsNoPinAndCancelGivesNoResult() throws Exception {
        ParentalControlSettings.editSettings(app).saveValue(app, "1234");
        // After renew no PIN prompt is offered, which is why action 2 is absent.
        ParentalControlSettings.editSettings(app).renew();
        ParentalControlDialogActivity dialog = open(new ParentalControlDialogActivity.EditChannel(true, "News One"));
        assertNull(step(dialog).findActionById(2));
        // Action 1 ends with RESULT_CANCELED and stores nothing.
        enter(dialog, 1, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());

        dialog = open(new ParentalControlDialogActivity.EditChannel(true, "News One"));
        enter(dialog, 0, null);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The row is written after the result, so it is waited for; 0 is the unlocked value.
        waitFor("the channel unlocked", () -> "0".equals(queryString(
                "SELECT parental_control FROM channel_preferences WHERE channel_name = 'News One'")));
    }

    private ParentalControlDialogActivity open(ParentalControlDialogActivity.ParentalControlRequest request) {
        // setup runs the dialog through its lifecycle so that its first step exists when enter
        // looks for it.
        return Robolectric.buildActivity(ParentalControlDialogActivity.class,
                new ParentalControlContract().createIntent(app, request)).setup().get();
    }

    private static GuidedStepSupportFragment step(FragmentActivity dialog) {
        idleFrames();
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(dialog.getSupportFragmentManager());
    }

    /** Types the text into an action of the dialog's current step and picks it. */
    public static void enter(FragmentActivity dialog, long actionId, String text) {
        GuidedStepSupportFragment step = step(dialog);
        // An id the current step lacks gives null, and setDescription then throws.
        GuidedAction action = step.findActionById(actionId);
        action.setDescription(text);
        // The handler is called directly rather than through a view, so nothing has to be on
        // screen; null text suits actions that take none.
        step.onGuidedActionClicked(action);
        idleFrames();
    }
}
