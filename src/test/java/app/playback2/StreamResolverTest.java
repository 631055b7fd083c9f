/*
 * Builds playback requests from intents as the screens do and checks the address
 * StreamResolver.resolveStream gives the player. The archive test sets the field now, and
 * archive() builds catch-up options from it, so it must be set first. The proxy test edits default
 * preferences step by step, and each step relies on the ones before it. A null fragment manager
 * stands for a caller without a screen, and no setup dialog is shown then.
 */
package app.playback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.catchup.CatchupHelper;
import app.catchup2.StreamType;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.ProxySetupActivity;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import schedule.Program;

/** The addresses the player is given (archive URLs, the UDP proxy, header options). */
public class StreamResolverTest extends AppTest {

    private static final long HOUR = 3600000L;
    /**
     * Set by the archive test and read by archive() as the present time when catch-up options are
     * built.
     */
    private long now;

    /** A channel as the screens hand it on (the intent extras of a request). */
    private PlaybackRequest channel(String url, StreamType catchup, String template, StreamSettings.DecoderType decoder) {
        Bundle video = new Bundle();
        // The decoder choice goes in the "codec" extra; with SOFTWARE the FLUSSONIC type gives a
        // TS timeshift address.
        video.putInt("codec", decoder.getValue());
        Intent intent = new Intent().putExtra("url", url).putExtra("dbUrl", url).putExtra("videoOptions", video);
        if (catchup != null) {
            // Catch-up settings are added only when a type is given; resolve() passes null and
            // gets a live request.
            CatchupHelper.putSettingsExtras(intent, new CatchupSettings(catchup, template, 3));
        }
        // fromIntent reads the extras back, so the request is built as the screens build it.
        return PlaybackRequest.fromIntent(intent, app);
    }

    /** The address played for the program from start to end, from the given position. */
    private String archive(String playlistUrl, PlaybackRequest channel, long start, long end, long position) {
        Playlist playlist = new Playlist();
        playlist.setUrl(playlistUrl);
        playlist.setCatchupSettings(CatchupHelper.DEFAULT_SETTINGS);
        // The options come from the playlist, the channel, the position, now and a programme from
        // start to end; the playlist's URL picks the AUTODETECT branch.
        PlaybackRequest request = channel.withCatchupOptions(CatchupHelper.buildCatchupOptions(
                playlist, channel, position, now, new Program(start, end, "Programme", 1, null)));
        // The null fragment manager is for a caller with no screen.
        return StreamResolver.resolveStream(app, null, request).getUri().toString();
    }

    @Test
    public void archiveAddressesFollowTheCatchupTypeOfTheChannel() {
        StreamSettings.DecoderType auto = StreamSettings.DecoderType.AUTO;
        now = System.currentTimeMillis();
        long start = now - 2 * HOUR;
        // Archive addresses carry seconds, so s is start in seconds.
        long s = start / 1000;
        String list = "http://tv.test/list.m3u";

        // default: the start and now as query parameters
        String url = archive(list, channel("http://tv.test/one.ts?token=1", StreamType.DEFAULT, null, auto), start, start + HOUR, start);
        // Only the part up to the last '=' is compared, since lutc carries the time the address
        // was made, which changes from run to run.
        assertEquals("http://tv.test/one.ts?token=1&utc=" + s + "&lutc=", url.substring(0, url.lastIndexOf('=') + 1));
        // the live position plays the channel's own address
        assertEquals("http://tv.test/one.ts", archive(list, channel("http://tv.test/one.ts", StreamType.DEFAULT, null, auto),
                start, start + HOUR, now));

        // append: the channel's template filled in
        url = archive(list, channel("http://tv.test/two.ts", StreamType.APPEND, "from=${start}&to=${end}&offset=${offset}", auto),
                start, start + HOUR, start);
        // The offset is read separately because it also depends on when the address was made.
        long offset = Long.parseLong(url.substring(url.lastIndexOf('=') + 1));
        assertEquals("http://tv.test/two.ts?from=" + s + "&to=" + (s + 3600) + "&offset=", url.substring(0, url.lastIndexOf('=') + 1));
        // seconds from the start to the time the address was made
        assertTrue(offset >= 7200 && offset <= (System.currentTimeMillis() - start) / 1000);

        // flussonic: a finished programme by its length, a running one up to now, or a TS timeshift
        assertEquals("http://tv.test/three/index-" + s + "-3600.m3u8",
                archive(list, channel("http://tv.test/three/index.m3u8", StreamType.FLUSSONIC, null, auto), start, start + HOUR, start));
        // With the end an hour after now the programme is still running, so it plays up to "now".
        assertEquals("http://tv.test/three/index-" + s + "-now.m3u8",
                archive(list, channel("http://tv.test/three/index.m3u8", StreamType.FLUSSONIC, null, auto), start, now + HOUR, start));
        // The same running programme with the SOFTWARE decoder gets a TS timeshift address
        // instead.
        assertEquals("http://tv.test/three/timeshift_abs-" + s + ".ts",
                archive(list, channel("http://tv.test/three/index.m3u8", StreamType.FLUSSONIC, null,
                        StreamSettings.DecoderType.SOFTWARE), start, now + HOUR, start));
        assertEquals("http://tv.test/four/timeshift_abs-" + s + ".ts",
                archive(list, channel("http://tv.test/four/mpegts", StreamType.FLUSSONIC_TS, null, auto), start, start + HOUR, start));

        // an Xtream Codes playlist (m3u_plus) without a type on the channel: its timeshift call
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("http://xc.test:8080/streaming/timeshift.php?username=u&password=p&stream=123&start="
                        + format.format(new Date(start)) + "&duration=90",
                archive("http://xc.test:8080/get.php?username=u&password=p&type=m3u_plus",
                        channel("http://xc.test:8080/u/p/123", StreamType.AUTODETECT, null, auto), start, start + 90 * 60000L, start));
        // any other playlist has no archive then
        Playlist other = new Playlist();
        other.setUrl(list);
        other.setCatchupSettings(CatchupHelper.DEFAULT_SETTINGS);
        PlaybackRequest plain = channel("http://tv.test/five.ts", StreamType.AUTODETECT, null, auto);
        // For an AUTODETECT channel on a playlist that is not m3u_plus, buildCatchupOptions gives
        // null.
        assertNull(CatchupHelper.buildCatchupOptions(other, plain, start, now, new Program(start, start + HOUR, "P", 1, null)));
    }

    private String resolve(String url) {
        // No catch-up type, so only the live address is resolved.
        PlaybackTarget target = StreamResolver.resolveStream(app, null, channel(url, null, null, StreamSettings.DecoderType.AUTO));
        return target.getUri().toString();
    }

    @Test
    public void udpAndRtpAddressesGoThroughTheProxyWhenItIsOn() throws Exception {
        // With the proxy off the UDP address is kept, gaining only the default port.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("proxy_use", false).commit();
        // a UDP address without a port takes 1234
        assertEquals("udp://@239.1.1.1:1234", resolve("udp://@239.1.1.1"));

        // Turning the proxy on needs an address, a port and a type; type 0 sends both UDP and RTP
        // under /udp/.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("proxy_use", true)
                .putString("proxy_ip_address", "192.0.2.1").putInt("proxy_port", 4022).putInt("proxy_type", 0).commit();
        // The proxied form drops the "@" and puts group and port after /udp/.
        assertEquals("http://192.0.2.1:4022/udp/239.1.1.1:1234", resolve("udp://@239.1.1.1"));
        // udpxy takes RTP sources under /udp/ too; the "by scheme" type keeps the scheme
        assertEquals("http://192.0.2.1:4022/udp/239.1.1.2:5000", resolve("rtp://@239.1.1.2:5000"));
        // Type 1 keeps each source's own scheme in the path.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("proxy_type", 1).commit();
        assertEquals("http://192.0.2.1:4022/rtp/239.1.1.2:5000", resolve("rtp://@239.1.1.2:5000"));
        // other streams are left alone
        assertEquals("http://tv.test/one.ts", resolve("http://tv.test/one.ts"));

        // switched on without a proxy: nothing plays and the setup is offered
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("proxy_port").commit();
        assertNull(StreamResolver.resolveStream(app, null, channel("udp://@239.1.1.1:5000", null, null, StreamSettings.DecoderType.AUTO)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("proxy_ip_address").commit();
        // the playback service asks without a screen
        assertNull(StreamResolver.resolveStream(app, null, channel("udp://@239.1.1.1:5000", null, null, StreamSettings.DecoderType.AUTO)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a screen it also gives null but offers the setup in a dialog; the positive button
        // opens ProxySetupActivity.
        assertNull(StreamResolver.resolveStream(activity, activity.getSupportFragmentManager(),
                channel("udp://@239.1.1.1:5000", null, null, StreamSettings.DecoderType.AUTO)));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ProxySetupActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void headerOptionsAreSplitOffTheAddress() {
        // Options after "|" are split off as key=value headers.
        PlaybackTarget target = StreamResolver.resolveStream(app, null,
                channel("http://tv.test/one.ts|User-Agent=Box/1.0|Referer=http://tv.test/", null, null, StreamSettings.DecoderType.AUTO));
        assertEquals("http://tv.test/one.ts", target.getUri().toString());
        assertEquals("Box/1.0", target.getRequest().getUserAgent());
        assertEquals("http://tv.test/", target.getRequest().getHttpReferer());
        // the channel keeps its stored address
        assertEquals("http://tv.test/one.ts|User-Agent=Box/1.0|Referer=http://tv.test/", target.getRequest().getDbUrl());
    }
}
