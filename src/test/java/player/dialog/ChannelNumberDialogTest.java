/*
 * Robolectric tests that drive the player activity, on top of the ScreenTest base and a Players
 * helper that serves local streams, and then inspect the dialog fragments it shows. A test either
 * opens a channel from a served playlist or opens a stream URL as an outside VIEW intent. It then
 * sends remote keys, menu clicks or seek bar moves as a user would, and polls the fragment manager
 * for dialogs and the database for saved settings. Each test closes its Players on exit.
 */
package player.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.channel.dao.VideoPreferences;
import app.playback2.StreamSettings;
import events.PlayerState;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.Players;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.util.Preferences;
import sleeptimer.SleepTimer;
import sleeptimer.SleepTimerDialogFragment;

/**
 * The player's dialogs: a channel number typed on the remote switches to that channel;
 * the video settings change the picture of the channel and are kept for it; the sleep timer is
 * set and stopped.
 */
@Config(shadows = Players.Surfaces.class)
public class ChannelNumberDialogTest extends ScreenTest {

    /**
     * Returns the first fragment of the given class held by the player's fragment manager, or null
     * when there is none. The tests poll it to see a dialog open or close.
     */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(AdsVideoActivity player, Class<T> type) {
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Sends only ACTION_DOWN, with no matching key-up.
     */
    private static void key(AdsVideoActivity player, int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aNumberTypedInThePlayerSwitchesToThatChannel() throws Exception {
        try (Players streams = new Players()) {
            // Serves the three-channel playlist at /list.m3u, opens it, and starts the player with
            // the intent the category screen launches for "First News".
            BrowseActivity browse = open(loopback.put("/list.m3u", streams.threeChannels()), "Loopback TV");
            CategoryActivity category = Players.choose(browse, "News", "First News");
            AdsVideoActivity player = Players.start(AdsVideoActivity.class, nextStarted(category));
            streams.waitFor(player, PlayerState.VisualPlaying);

            // three channels: one digit is the whole number
            key(player, KeyEvent.KEYCODE_3);
            Players.waitFor(player, "channel 3", () -> streams.requests.contains("/three.ts"));
            streams.waitFor(player, PlayerState.VisualPlaying);
            // requests records each stream path fetched, in order. The list shows the first
            // channel, then the third, and nothing else.
            assertEquals(List.of("/one.ts", "/three.ts"), streams.requests);
            Players.waitFor(player, "the dialog closed", () -> dialog(player, ChannelNumberDialog.class) == null);

            // a number without a channel stays on screen until it times out, and nothing changes
            key(player, KeyEvent.KEYCODE_7);
            Players.waitFor(player, "the typed number", () -> dialog(player, ChannelNumberDialog.class) != null);
            ChannelNumberDialog typed = dialog(player, ChannelNumberDialog.class);
            assertEquals("7", ((TextView) typed.requireDialog().findViewById(R.id.channel_number)).getText().toString());
            Players.waitFor(player, "the timeout", () -> dialog(player, ChannelNumberDialog.class) == null);
            // The unchanged request list shows that the timed-out number 7 switched to nothing.
            assertEquals(List.of("/one.ts", "/three.ts"), streams.requests);
        }
    }

    /** Starts a stream in the player as another app opens it. */
    private AdsVideoActivity play(Players streams, String url) throws Exception {
        // The player is not started until the playlist with id -1 exists in the database.
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        AdsVideoActivity player = Players.start(AdsVideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setDataAndType(Uri.parse(url), "video/mp2t"));
        streams.waitFor(player, PlayerState.VisualPlaying);
        return player;
    }

    /**
     * setProgress alone reports the change as not made by the user. The listener is therefore
     * called with fromUser true, as a drag would do.
     */
    private static void userMoves(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private VideoPreferences saved(String url) throws Exception {
        // Reads on another thread through background, not on the main thread. It returns null
        // until a preference row for the URL exists, which the callers check.
        return background(() -> AppDatabase.getInstance(app).channelDao().getVideoPreference(url));
    }

    @Test
    public void theVideoSettingsChangeThePictureOfTheChannelAndAreKept() throws Exception {
        try (Players streams = new Players()) {
            String url = streams.url("/live.ts");
            AdsVideoActivity player = play(streams, url);
            // clickMenuItem must report the item as handled. idle then runs the posted work that
            // shows the dialog.
            assertTrue(shadowOf(player).clickMenuItem(R.id.menu_settings));
            idle();
            VideoSettingsDialog settings = dialog(player, VideoSettingsDialog.class);
            android.app.Dialog window = settings.requireDialog();
            TextView scale = window.findViewById(R.id.scale_value);
            // The scale starts at 100% for a channel with nothing saved.
            assertEquals("Scale: 100%", scale.getText().toString());

            // Moving the scale bar to 100 shows 150% at once. The same value is written to the
            // database afterwards.
            userMoves(window.findViewById(R.id.scale), 100);
            assertEquals("Scale: 150%", scale.getText().toString());
            // Saving happens in the background, so the test polls until the row holds scale 150.
            waitFor("the saved scale", () -> saved(url) != null && Integer.valueOf(150).equals(saved(url).getScale()));

            // another aspect ratio starts unzoomed
            userMoves(window.findViewById(R.id.aspect_ratio), 2);
            assertEquals("Scale: 100%", scale.getText().toString());
            String ratio = ((TextView) window.findViewById(R.id.aspect_ratio_value)).getText().toString();
            // Picking aspect ratio index 2 must also write back scale 100. The shown ratio text
            // must end with that ratio's label.
            waitFor("the saved ratio", () -> Integer.valueOf(100).equals(saved(url).getScale())
                    && saved(url).getAspectRatio() == StreamSettings.AspectRatio.values()[2]);
            assertTrue(ratio, ratio.endsWith(saved(url).getAspectRatio().getLabel(player)));

            // The clock setting goes to the app's Preferences rather than to the channel's row.
            // The bar's position is the mode's ordinal.
            userMoves(window.findViewById(R.id.clock), Preferences.ClockMode.ALWAYS.ordinal());
            assertEquals(Preferences.ClockMode.ALWAYS, Preferences.getInstance(app).getClockMode());
        }
    }

    @Test
    public void theSleepTimerIsSetAndStopped() throws Exception {
        try (Players streams = new Players()) {
            AdsVideoActivity player = play(streams, streams.url("/live.ts"));
            try {
                assertTrue(shadowOf(player).clickMenuItem(R.id.menu_sleep_timer));
                idle();
                android.app.Dialog window = dialog(player, SleepTimerDialogFragment.class).requireDialog();
                // half an hour unless chosen otherwise
                window.findViewById(R.id.start_button).performClick();
                idle();
                long remaining = SleepTimer.instance.getRemainingSeconds();
                // The remaining seconds must lie between 1791 and 1800, which allows up to ten
                // seconds to pass after the start.
                assertTrue(String.valueOf(remaining), remaining > 1790 && remaining <= 1800);
                // Starting the timer closes its dialog.
                assertNull(dialog(player, SleepTimerDialogFragment.class));

                // Advances the main looper's clock by two seconds while the timer runs, then
                // reopens the dialog.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertTrue(shadowOf(player).clickMenuItem(R.id.menu_sleep_timer));
                idle();
                window = dialog(player, SleepTimerDialogFragment.class).requireDialog();
                window.findViewById(R.id.stop_button).performClick();
                idle();
                // Stopping leaves zero seconds remaining.
                assertEquals(0, SleepTimer.instance.getRemainingSeconds());
            } finally {
                // the timer ends the process when it runs out
                SleepTimer.instance.cancel();
            }
        }
    }
}
