/*
 * Robolectric tests of the player activity against streams served locally by Players. The first
 * opens a channel from a playlist category, steps to the next channel and backs out. The second
 * opens an outside VIEW intent whose stream starts with hand-built table packets. The third opens
 * a path the loopback server does not serve. Helpers read the shown title and visibility, build
 * those packets, ask the playback service which audio track is selected, and pick entries in the
 * controller toolbar's submenus.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.channel.dao.VideoPreferences;
import events.PlayerState;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

/** A channel plays in the app's player (libVLC): overlay, channel list and switching, tracks, errors. */
@Config(shadows = Players.Surfaces.class)
public class AdsVideoActivityTest extends ScreenTest {

    /**
     * The title is looked up inside the player's controls container, by an id from the androidx
     * media library.
     */
    private static String title(AdsVideoActivity player) {
        return ((TextView) player.findViewById(R.id.player_ui_container).findViewById(androidx.media.R.id.title)).getText().toString();
    }

    /**
     * Returns true only for VISIBLE; both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(AdsVideoActivity player, int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aChannelChosenInTheListPlaysAndTheNextOneFollows() throws Exception {
        try (Players streams = new Players()) {
            BrowseActivity browse = open(loopback.put("/list.m3u", streams.threeChannels()), "Loopback TV");
            CategoryActivity category = Players.choose(browse, "News", "First News");
            Intent intent = nextStarted(category);
            // The category screen must launch this player activity.
            assertEquals(AdsVideoActivity.class.getName(), intent.getComponent().getClassName());
            AdsVideoActivity player = Players.start(AdsVideoActivity.class, intent);
            // loading shows until the picture plays
            assertTrue(shown(player, R.id.progress_container));
            streams.waitFor(player, PlayerState.VisualPlaying);
            // Only the first channel's stream has been requested so far.
            assertEquals(List.of("/one.ts"), streams.requests);
            assertFalse(shown(player, R.id.progress_container));
            assertFalse(shown(player, R.id.error_title));
            assertEquals("First News", title(player));
            // the player's channel list holds the category's channels
            List<String> list = texts(player.findViewById(R.id.channel_list));
            // containsAll allows other entries in the list, and on failure the message prints the
            // whole list.
            assertTrue(list.toString(), list.containsAll(List.of("First News", "Second News")));

            // The next-track key moves to the following channel, which the request list shows as
            // /two.ts.
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            streams.waitFor(player, PlayerState.VisualPlaying);
            assertEquals(List.of("/one.ts", "/two.ts"), streams.requests);
            assertEquals("Second News", title(player));

            // back ends the playback and closes the player
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // After key-down and key-up, the player must reach Stopped and be finishing.
            streams.waitFor(player, PlayerState.Stopped);
            assertTrue(player.isFinishing());
        }
    }

    /** A transport stream packet that starts a table section (its CRC left out). */
    private static byte[] section(int pid, int table, int id, int... body) {
        // The packet is 188 bytes long and filled with 0xFF, so every byte after the section stays
        // 0xFF.
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        // The length counts the five header bytes that follow the length field, the body and four
        // CRC bytes. For a four-byte body that is 5 + 4 + 4 = 13.
        int length = 5 + body.length + 4;
        // pid and length are each split over two bytes, and their high parts are OR-ed with flag
        // bits. pid must therefore fit in 13 bits and length in 12.
        int[] head = {0x47, 0x40 | pid >> 8, pid & 0xFF, 0x10, 0, table, 0xB0 | length >> 8, length & 0xFF, id >> 8, id & 0xFF, 0xC1, 0, 0};
        // Copies the header and then the body. The CRC is not computed, so its four bytes stay
        // 0xFF.
        for (int i = 0; i < head.length + body.length; i++) {
            packet[i] = (byte) (i < head.length ? head[i] : body[i - head.length]);
        }
        return packet;
    }

    /** The program map of a stream with video, German and English audio and English DVB subtitles. */
    private static byte[] programMap() {
        byte[] pat = section(0, 0, 1, 0, 1, 0xF0, 0x00);
        byte[] pmt = section(0x1000, 2, 1, 0xE1, 0x00, 0xF0, 0x00,
                0x1B, 0xE1, 0x00, 0xF0, 0x00,
                0x03, 0xE1, 0x01, 0xF0, 0x06, 0x0A, 0x04, 'g', 'e', 'r', 0,
                0x0F, 0xE1, 0x02, 0xF0, 0x06, 0x0A, 0x04, 'e', 'n', 'g', 0,
                0x06, 0xE1, 0x03, 0xF0, 0x0A, 0x59, 0x08, 'e', 'n', 'g', 0x10, 0, 1, 0, 1);
        // The two packets sit back to back: the pid 0 table fills the first 188 bytes and the pid
        // 0x1000 map fills the next 188.
        byte[] map = Arrays.copyOf(pat, 376);
        System.arraycopy(pmt, 0, map, 188, 188);
        return map;
    }

    /** The audio track the player plays, as an index of its list. */
    private static int audioTrack(AdsVideoActivity player) throws Exception {
        // -2 stands for "not yet answered". The peek callback may run later, so the caller waits
        // until it has set a value.
        AtomicInteger selected = new AtomicInteger(-2);
        PlaybackServiceConnector.getService().getPlayer().getAudioTracks().peek(tracks -> selected.set(tracks.selected));
        Players.waitFor(player, "the audio tracks", () -> selected.get() != -2);
        return selected.get();
    }

    /** Picks the entry of the controller's submenu. */
    private static List<String> choose(AdsVideoActivity player, int submenu, int entry) throws Exception {
        // The submenu item may not exist yet, so it is polled before use.
        Menu menu = ((Toolbar) player.findViewById(R.id.player_ui_container).findViewById(R.id.toolbar)).getMenu();
        Players.waitFor(player, "the tracks menu", () -> menu.findItem(submenu) != null);
        Menu tracks = menu.findItem(submenu).getSubMenu();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            names.add(tracks.getItem(i).getTitle().toString());
        }
        // The titles are collected before the pick, so the caller sees the entries as offered.
        // performIdentifierAction must report the item as handled.
        assertTrue(tracks.performIdentifierAction(tracks.getItem(entry).getItemId(), 0));
        return names;
    }

    private VideoPreferences saved(String url) throws Exception {
        return background(() -> AppDatabase.getInstance(app).channelDao().getVideoPreference(url));
    }

    @Test
    public void aStreamOpenedByAnotherAppPlaysInTheDeviceLanguageAndItsTracksAreChosen() throws Exception {
        try (Players streams = new Players()) {
            waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
            String url = streams.url("/live.ts");
            // Registers the two table packets for /live.ts, so that stream carries the tracks
            // programMap describes.
            streams.heads.put("/live.ts", programMap());
            AdsVideoActivity player = Players.start(AdsVideoActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setDataAndType(Uri.parse(url), "video/mp2t"));
            streams.waitFor(player, PlayerState.VisualPlaying);
            assertEquals(List.of("/live.ts"), streams.requests);
            // The title shown is the URL's last path segment.
            assertEquals("live.ts", title(player));
            // the English track, in the device's language, plays rather than the first one
            Players.waitFor(player, "the English track", () -> audioTrack(player) == 1);

            // Picking index 0 chooses German. Entry titles number the tracks from 1 and add the
            // language in brackets.
            assertEquals(List.of("Track 1 - [German]", "Track 2 - [English]"), choose(player, R.id.menu_audio_track, 0));
            Players.waitFor(player, "the track's name", () -> player.findViewById(R.id.player_overlay_textinfo) != null
                    && "Track 1 - [German]".contentEquals(((TextView) player.findViewById(R.id.player_overlay_textinfo)).getText()));
            // The service now reports index 0 as the selected track.
            assertEquals(0, audioTrack(player));
            // Subtitle entry 1 is the English track, and entry 0 turns subtitles off.
            assertEquals(List.of("Disable", "Track 1 - [English]"), choose(player, R.id.menu_subtitle, 1));
            // both choices are kept for the stream
            waitFor("saved tracks", () -> saved(url) != null
                    && Integer.valueOf(0).equals(saved(url).getAudioTrack()) && Integer.valueOf(1).equals(saved(url).getSubtitlesTrack()));
        }
    }

    @Test
    public void aStreamThatCannotBeOpenedShowsTheError() throws Exception {
        // Waits for the default playlists, as the other outside-intent tests do, then opens a path
        // nothing serves.
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        String url = loopback.url("/missing.ts");
        AdsVideoActivity player = Players.start(AdsVideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setDataAndType(Uri.parse(url), "video/mp2t"));
        // The error title must appear and the loading indicator must be hidden.
        Players.waitFor(player, "the error", () -> shown(player, R.id.error_title));
        assertEquals(player.getString(R.string.error_playing_channel),
                ((TextView) player.findViewById(R.id.error_title)).getText().toString());
        assertFalse(shown(player, R.id.progress_container));
    }
}
