package app.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.catchup2.StreamType;
import app.playback2.PlaybackRequest;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import schedule.Program;

/** The archive URL of a past programme, by the catchup kind the playlist or the channel gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatchupHelperTest {

    /** 2026-12-17 12:00 UTC. */
    private static final long START = 1797508800000L;
    private static final long HOUR = 3600000L;

    private static Playlist playlist(String url, CatchupSettings settings) {
        Playlist playlist = new Playlist();
        playlist.setUrl(url);
        playlist.setCatchupSettings(settings);
        return playlist;
    }

    /** The URL played for the programme that ran from START for 90 minutes, two hours later. */
    private static String archive(Playlist playlist, String channelUrl, CatchupSettings channel) {
        PlaybackRequest request = new PlaybackRequest(1, 2, channelUrl, channelUrl, "News", false, "News One", 1,
                null, null, 0, null, "", null, false, null, channel, null);
        long now = START + 2 * HOUR;
        CatchupOptions options = CatchupHelper.buildCatchupOptions(playlist, request, START, now,
                new Program(START, START + 90 * 60000L, "Match", 7, null));
        return options == null ? null : request.withCatchupOptions(options).buildCatchupUrl(false);
    }

    @Test
    public void theArchiveUrlFollowsTheCatchupKind() {
        CatchupSettings unset = CatchupHelper.DEFAULT_SETTINGS;
        // an Xtream Codes (m3u_plus) playlist without catchup tags: its timeshift page
        assertEquals("http://127.0.0.1:9/streaming/timeshift.php?username=u&password=p&stream=12.ts"
                        + "&start=2026-12-17:12-00&duration=90",
                archive(playlist("http://127.0.0.1:9/get.php?username=u&password=p&type=m3u_plus", unset),
                        "http://127.0.0.1:9/u/p/12.ts", unset));
        // any other playlist without them has no archive
        assertNull(archive(playlist("http://127.0.0.1:9/list.m3u", unset), "http://127.0.0.1:9/u/p/12.ts", unset));
        // the channel's kind when the playlist leaves it open: a template appended to the stream URL
        assertEquals("http://127.0.0.1:9/news?s=" + START / 1000 + "&e=" + (START + 90 * 60000L) / 1000,
                archive(playlist("http://127.0.0.1:9/list.m3u", unset), "http://127.0.0.1:9/news",
                        new CatchupSettings(StreamType.APPEND, "s=${start}&e=${end}", 3)));
        // the playlist's own kind over the channel's: a Flussonic recording of the ended programme
        assertEquals("http://127.0.0.1:9/news/index-" + START / 1000 + "-5400.m3u8",
                archive(playlist("http://127.0.0.1:9/list.m3u", new CatchupSettings(StreamType.FLUSSONIC, null, 2)),
                        "http://127.0.0.1:9/news/index.m3u8", new CatchupSettings(StreamType.SHIFT, null, 3)));
    }
}
