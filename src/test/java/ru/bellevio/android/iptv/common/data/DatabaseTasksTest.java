/*
 * Drives DatabaseTasks directly on a playlist opened in the TV screen, then reads the database
 * back with SQL to check the stored per-channel preferences. One test commits orders through a
 * SortIdQueryBuilder and counts how often a write starts. The other feeds a picked image through
 * ImportHelper and then clears icons with refreshChannels. The all-channels row (row 2) of the
 * browse screen is watched to see each stored change reach the UI.
 */
package ru.bellevio.android.iptv.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.channel.dao.ChannelDetails;
import ru.bellevio.android.iptv.common.leanback.ChannelsBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.LeanbackTest;
import ru.bellevio.android.iptv.common.util.ImportHelper;

/**
 * The per-channel settings the screens store through DatabaseTasks: the manual order
 * (by channel name or by URL, as set), a picked icon, and clearing the icons.
 */
public class DatabaseTasksTest extends LeanbackTest {

    @Test
    public void aManualOrderIsStoredByNameOrByUrlAndOnlyWhereItChanged() throws Exception {
        // The sort mode is set before the playlist opens, so the screen already uses it when its
        // rows load.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("channels_sort_mode", 3).commit();
        ChannelsBrowseFragment browse = openPlaylist();
        DatabaseTasks tasks = new DatabaseTasks(app);
        AtomicInteger writes = new AtomicInteger();

        sort(tasks, writes, "Film Max", "News Two", "News One");
        waitFor("the new order", () -> names(items(browse, 2)).equals("[Film Max, News Two, News One]"));
        // News One is the third name passed to sort(), so its index, and therefore its stored
        // sort_id, is 2.
        assertEquals("2", queryString("SELECT sort_id FROM channel_preferences WHERE channel_name = 'News One'"));
        assertEquals(1, writes.get());
        // the same order again writes nothing
        sort(tasks, writes, "Film Max", "News Two", "News One");
        assertEquals(1, writes.get());

        // With favorites matched by URL, sort ids go to channel_preferences_by_url keyed by
        // channel_url, which sort() takes from URLS; Film Max is second here, so its sort_id is 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("match_favorites", "match_favorites_by_url").commit();
        sort(tasks, writes, "News Two", "Film Max", "News One");
        waitFor("the order by URL", () -> names(items(browse, 2)).equals("[News Two, Film Max, News One]"));
        assertEquals("1", queryString("SELECT sort_id FROM channel_preferences_by_url WHERE channel_url = ?",
                "http://127.0.0.1:9/film"));
    }

    @Test
    public void aPickedIconIsTheChannelsLogoUntilTheIconsAreCleared() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String id = queryString("SELECT _id FROM channels WHERE name = 'News Two'");

        // as the channel list asks for it, and the image picker answers
        ImportHelper.INSTANCE.pickChannelIcon(activity, Long.parseLong(id), "News Two");
        // The result is delivered right after the request, so ImportHelper handles it as the
        // picker's answer for News Two.
        ImportHelper.INSTANCE.onActivityResult(activity, 104, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        waitFor("the icon", () -> queryString("SELECT logo_uri FROM channel_preferences WHERE channel_name = 'News Two'") != null);
        String logo = queryString("SELECT logo_uri FROM channel_preferences WHERE channel_name = 'News Two'");
        // The stored logo_uri is a file URI; its path is kept so the test can later see the file
        // deleted.
        File icon = new File(Uri.parse(logo).getPath());
        assertTrue(icon.exists());
        // Index 1 of the all-channels row is News Two, as the rows keep the playlist order.
        waitFor("the logo on the card", () -> logo.equals(((ChannelDetails) items(browse, 2).get(1)).getLogo()));

        // refreshChannels clears logo_uri and also removes the copied file, so the two results are
        // awaited separately.
        new DatabaseTasks(app).refreshChannels();
        waitFor("no icon", () -> queryString("SELECT logo_uri FROM channel_preferences WHERE channel_name = 'News Two'") == null);
        waitFor("the icon file removed", () -> !icon.exists());
    }

    /**
     * Each name gets its position in the arguments as its sort id and its URL from URLS. The latch
     * waits up to ten seconds for onFinished, and the test fails if the commit does not finish in
     * that time.
     */
    private static void sort(DatabaseTasks tasks, AtomicInteger writes, String... names) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        DatabaseTasks.SortIdQueryBuilder query = tasks.new SortIdQueryBuilder();
        for (int i = 0; i < names.length; i++) {
            query.addQuery(names[i], URLS.get(names[i]), i);
        }
        query.onStart(writes::incrementAndGet).onFinished(done::countDown).commit();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static final java.util.Map<String, String> URLS = java.util.Map.of(
            "News One", "http://127.0.0.1:9/news1", "News Two", "http://127.0.0.1:9/news2",
            "Film Max", "http://127.0.0.1:9/film");
}
