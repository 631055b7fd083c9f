/*
 * Runs the player end to end under Robolectric. It serves an XMLTV guide and an M3U playlist from
 * the loopback server, waits for the guide import to succeed, and starts the channel in
 * AdsVideoActivity with the intent the category screen sent. It then opens the schedule from the
 * player's channel list and plays a finished programme from the archive. Expected times rest on
 * now reading as 15:00 local time in the zone from Guides.zoneAt15. Players both serves the stream
 * and records the paths it was asked for, so the test can see that the live start and the archive
 * replay hit the same path.
 */
package ru.bellevio.android.iptv.common.player.tvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.secuoia.player.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import events.PlayerState;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.CategoryActivity;
import ru.bellevio.android.iptv.Guides;
import ru.bellevio.android.iptv.Players;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.CurrentProgramManager;

/** In the player: the schedule beside the channel list, and a past programme played from the archive. */
@Config(shadows = Players.Surfaces.class)
public class PlayerScheduleFragmentTest extends ScreenTest {

    /**
     * In milliseconds, like now, which is why the archive's utc value divides start times by 1000.
     */
    private static final long HOUR = Guides.HOUR;

    /** About now (the minute), when the device's clock reads 15:00. */
    private final long now = System.currentTimeMillis() / 60000 * 60000;
    /**
     * Computed from now when the test instance is built. Both expected labels follow from it: with
     * now at 15:00, Studio starts at 14:00 and Early match at 13:00.
     */
    private final TimeZone zone = Guides.zoneAt15(now);

    @After
    public void restoreZone() {
        // Runs after each test and sets the default zone to the one Guides.zoneAt15 returned.
        TimeZone.setDefault(zone);
    }

    /**
     * Pins every programme to the channel id sport, which is the tvg-id the playlist gives Arena,
     * so the schedule can match them.
     */
    private static String programme(String title, long start, long stop) {
        return Guides.programme("sport", title, start, stop, "");
    }

    @Test
    public void theChannelsScheduleInThePlayerPlaysAPastProgrammeFromTheArchive() throws Exception {
        try (Players streams = new Players()) {
            // Early match ended an hour ago (13:00 to 14:00) and Studio is on now (14:00 to
            // 16:00), so only the first one is in the past.
            String guide = loopback.put("/epg.xml", Guides.xmltv("<channel id=\"sport\"><display-name>Sport</display-name></channel>\n"
                    + programme("Early match", now - 2 * HOUR, now - HOUR) + programme("Studio", now - HOUR, now + HOUR)));
            String arena = streams.url("/arena.ts");
            // catchup="shift" with catchup-days="1" is what lets a past programme be played from
            // the archive, and url-tvg ties the playlist to the served guide.
            BrowseActivity browse = open(loopback.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n"
                    + "#EXTINF:-1 tvg-id=\"sport\" group-title=\"Sport\" catchup=\"shift\" catchup-days=\"1\",Arena\n"
                    + arena + "\n"), "Guide TV");
            // The channel is chosen only after the guide work has succeeded, so the schedule has
            // programmes to show.
            Guides.assertGuide(app, guide, WorkInfo.State.SUCCEEDED);
            CategoryActivity category = Players.choose(browse, "Sport", "Arena");
            // The player is started with the same intent the category screen fired.
            Intent intent = nextStarted(category);
            AdsVideoActivity player = Players.start(AdsVideoActivity.class, intent);
            // The channel list is opened only once playback has begun.
            streams.waitFor(player, PlayerState.VisualPlaying);

            // the channel chosen in the player's list shows its schedule
            assertTrue(player.findViewById(R.id.channels).performClick());
            Players.waitFor(player, "channel list", () -> player.findViewById(R.id.channel_list).isShown());
            click(player.findViewById(R.id.channel_list), "Arena");
            View programs = player.findViewById(R.id.programs);
            Players.waitFor(player, "schedule", () -> texts(programs).contains("Studio"));
            // today and the catchup day before it, today's programmes from the one on now
            assertEquals(2, ((RecyclerView) player.findViewById(R.id.days)).getAdapter().getItemCount());
            // The list starts at the programme on now. Studio at 14:00 reads "2:00 PM", so Early
            // match is not among the first rows.
            assertEquals(List.of("2:00 PM", "Studio"), texts(programs).subList(0, 2));

            // Early match lies outside the first rows shown, so the list is scrolled to it before
            // the click.
            Guides.scrollTo(programs, "Early match");
            click(programs, "Early match");
            View details = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
            // 13:00 to 14:00 renders as "1:00 PM - 2:00 PM". The last row is the action that the
            // next line clicks.
            assertEquals(List.of("Early match", "1:00 PM - 2:00 PM", "Play from archive"), texts(details));
            assertTrue(details.findViewById(R.id.schedule_play).performClick());
            // The archive URL carries the programme start in epoch seconds as utc. Only the prefix
            // is checked, so the lutc value can be anything.
            Players.waitFor(player, "archive", () -> CurrentProgramManager.getInstance().getCurrentChannel().getUri()
                    .toString().startsWith(arena + "?utc=" + (now - 2 * HOUR) / 1000 + "&lutc="));
            streams.waitFor(player, PlayerState.VisualPlaying);
            // The recorded entries hold paths without the query, so the live start and the archive
            // request both show as /arena.ts.
            assertEquals(List.of("/arena.ts", "/arena.ts"), streams.requests);
        }
    }
}
