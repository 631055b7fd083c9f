package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;

import com.secuoia.player.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import ru.bellevio.android.iptv.common.data.AppDatabase;

/**
 * A channel's schedule opened from the channels screen, a programme's details, a past
 * programme played from the archive through the channel's catchup URL, and the channel's time
 * shift.
 */
public class ScheduleActivityTest extends ScreenTest {

    private static final long HOUR = Guides.HOUR;
    /** About now (the minute), when the device's clock reads 15:00. */
    private final long now = System.currentTimeMillis() / 60000 * 60000;
    private final TimeZone zone = Guides.zoneAt15(now);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String programme(String title, long start, long stop, String more) {
        return Guides.programme("sport", title, start, stop, more);
    }

    /**
     * Opens the playlist with its guide (the programmes of the channel "sport"), then the schedule
     * of its channel Arena (with the attributes) from the channels screen.
     */
    private ScheduleActivity schedule(String programmes, String attributes) throws Exception {
        String guide = loopback.put("/epg.xml", Guides.xmltv("<channel id=\"sport\"><display-name>Sport</display-name></channel>\n"
                + programmes));
        String url = loopback.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:9/sport1\n"
                + "#EXTINF:-1 tvg-id=\"sport\" " + attributes + ",Arena\nhttp://127.0.0.1:9/arena\n");
        BrowseActivity browse = open(url, "Guide TV");
        waitFor("the channel without a category", () -> texts(browse.findViewById(R.id.channels_fragment_container))
                .contains("Arena"));
        Guides.assertGuide(app, guide, WorkInfo.State.SUCCEEDED);
        long channel = background(() -> AppDatabase.getInstance(app).channelDao()
                .getChannelDetailsByUrl(AppDatabase.getInstance(app).playlistDao().getByUrl(url).getId(),
                        "http://127.0.0.1:9/arena").getChannel().getId());

        // the channel's schedule action
        browse.addItem(channel, 2, "Arena", false);
        return launch(nextStarted(browse));
    }

    @Test
    public void aProgrammeThatHasBegunWithinTheCatchupDaysIsPlayedFromTheArchive() throws Exception {
        ScheduleActivity schedule = schedule(programme("Yesterday", now - 27 * HOUR, now - 26 * HOUR, "")
                + programme("Morning match", now - 3 * HOUR, now - 2 * HOUR, "<desc>Replay of the match</desc>")
                + programme("Studio", now - 2 * HOUR, now + HOUR, "")
                + programme("Evening match", now + HOUR, now + 3 * HOUR, ""), "catchup=\"shift\" catchup-days=\"1\"");
        View content = schedule.findViewById(android.R.id.content);
        waitFor("schedule", () -> texts(content).contains("Studio"));
        ViewPager pager = schedule.findViewById(R.id.pager);
        // a day back for the archive, and today's page open at the programme on now
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(content).toString(), Collections.indexOfSubList(texts(content),
                List.of("1:00 PM", "Studio", "4:00 PM", "Evening match")) >= 0);

        // a programme in the archive
        Guides.scrollTo(content, "Morning match");
        click(content, "Morning match");
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
        assertEquals(List.of("Morning match", "12:00 PM - 1:00 PM", "Replay of the match", "Play from archive"), texts(details));
        assertTrue(details.findViewById(R.id.schedule_play).performClick());
        idle();
        Intent player = nextStarted(schedule);
        assertEquals(AdsVideoActivity.class.getName(), player.getComponent().getClassName());
        String played = player.getDataString();
        String prefix = "http://127.0.0.1:9/arena?utc=" + (now - 3 * HOUR) / 1000 + "&lutc=";
        assertTrue(played, played.startsWith(prefix)
                && Math.abs(Long.parseLong(played.substring(prefix.length())) - now / 1000) < 600);

        // the archive is offered only for programmes that have begun, within the catchup days
        List<String> shown = new ArrayList<>();
        for (String title : List.of("Evening match", "Studio", "Yesterday")) {
            if (title.equals("Yesterday")) pager.setCurrentItem(0);
            idle();
            Guides.scrollTo(content, title);
            click(content, title);
            shown.addAll(texts(ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet)));
        }
        assertEquals(List.of("Evening match", "4:00 PM - 6:00 PM", "Studio", "1:00 PM - 4:00 PM", "Play from archive",
                "Yesterday", "12:00 PM - 1:00 PM"), shown);
    }

    @Test
    public void theChannelsTimeShiftMovesItsProgrammesAndTheirDays() throws Exception {
        // shown two hours later than the guide has them: 02:00, in the broadcast day before,
        // shows at 04:00 today
        ScheduleActivity schedule = schedule(programme("Early show", now - 13 * HOUR, now - 12 * HOUR, "")
                + programme("Show", now - 3 * HOUR, now - HOUR, ""), "tvg-shift=\"2\"");
        View content = schedule.findViewById(android.R.id.content);
        waitFor("schedule", () -> texts(content).contains("Show"));
        assertEquals(1, ((ViewPager) schedule.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(texts(content).toString(), Collections.indexOfSubList(texts(content),
                List.of("4:00 AM", "Early show", "2:00 PM", "Show")) >= 0);
    }
}
