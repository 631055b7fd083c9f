package ru.bellevio.android.iptv;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

import app.database.PlaylistManager;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/** TV guide input for the tests of the guide jobs: XMLTV text, and a playlist opened with its guide. */
public final class Guides {

    public static final long HOUR = 3600000L;

    private Guides() {
    }

    /**
     * Sets the device's zone so that its clock reads 15:00 at the time (a whole minute), well
     * inside one broadcast day of the schedules; returns the zone it replaces.
     */
    public static TimeZone zoneAt15(long time) {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) (15 * HOUR - time % (24 * HOUR)), "Test"));
        return zone;
    }

    /** Scrolls the lists under the view until a row shows the text, as the user does. */
    public static void scrollTo(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount() && !ScreenTest.texts(list).contains(text); i++) {
                list.scrollToPosition(i);
                AppTest.idle();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                scrollTo(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** An XMLTV time, in UTC. */
    public static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis)) + " +0000";
    }

    /** A programme of the channel, with more elements after its title. */
    public static String programme(String channel, String title, long start, long stop, String more) {
        return "<programme start=\"" + time(start) + "\" stop=\"" + time(stop) + "\" channel=\"" + channel + "\">"
                + "<title>" + title + "</title>" + more + "</programme>\n";
    }

    /** A channel with two programmes, "NAME now" running at now for two hours and "NAME next". */
    public static String channel(String id, String name, long now) {
        return "<channel id=\"" + id + "\"><display-name>" + name + "</display-name></channel>\n"
                + programme(id, name + " now", now - HOUR, now + HOUR, "")
                + programme(id, name + " next", now + HOUR, now + 2 * HOUR, "");
    }

    public static String xmltv(String... channels) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n<tv>\n"
                + String.join("", channels) + "</tv>\n";
    }

    /**
     * Saves the playlist as the one opened last, as the launcher does, loads it as the browser
     * does, and waits until the import of its guide has ended in the state.
     */
    public static Playlist open(Application app, String url, String guide, WorkInfo.State state) throws Exception {
        // the app has added its default playlists, so the one opened here is the latest
        AppTest.waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        Playlist playlist = new Playlist();
        playlist.setUrl(url);
        playlist.setName("Loopback");
        PlaylistManager.getInstance(app).saveWithCallback(playlist, 251, null);
        AppTest.waitFor("saved playlist", () -> AppDatabase.getInstance(app).playlistDao().getByUrl(url) != null);
        Playlist saved = AppTest.background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
        PlaylistManager.getInstance(app).loadAsync(saved, null);
        assertGuide(app, guide, state);
        return AppTest.background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
    }

    /** Waits for an import of a guide to end in the state. */
    public static void assertGuide(Application app, String guide, WorkInfo.State state) throws Exception {
        assertGuide(app, guide, state, Set.of());
    }

    /** The imports of a guide so far. */
    public static Set<UUID> imports(Application app, String guide) throws Exception {
        Set<UUID> ids = new HashSet<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag("importTvg|url:" + guide).get())
            ids.add(info.getId());
        return ids;
    }

    /** Waits for an import of a guide, other than the earlier ones, to end in the state. */
    public static void assertGuide(Application app, String guide, WorkInfo.State state, Set<UUID> earlier)
            throws Exception {
        String tag = "importTvg|url:" + guide;
        AppTest.waitFor("guide import of " + guide, () -> {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get())
                if (!earlier.contains(info.getId()) && info.getState() == state)
                    return true;
            return false;
        });
    }
}
