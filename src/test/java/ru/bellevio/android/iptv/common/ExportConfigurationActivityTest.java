/*
 * Round-trips the configuration through export and import and checks that the data comes back. The
 * test fills the database and proxy preferences, records a set of SELECT results, and exports
 * through the save dialog, which the shadow answers with a local file. It then deletes those
 * tables, clears the proxy preferences, imports the file on the import screen, and compares each
 * SELECT's rows with the ones recorded earlier.
 */
package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.catchup2.StreamType;
import app.channel.dao.ChannelCategory;
import app.channel.dao.ChannelPreferenceByUrlEntity;
import app.channel.dao.FavoriteReference;
import app.channel.dao.TorneTra;
import app.tornetra.ProxyPrefs;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * The configuration (playlists, TV guide sources, UDP proxies, channel settings,
 * favourites) is exported to an XML file and imported back from it.
 */
public class ExportConfigurationActivityTest extends AppTest {

    /**
     * The test never fetches these addresses. They only serve as stored URLs to find and compare.
     */
    private static final String LIST = "http://127.0.0.1:9/news.m3u";
    private static final String GUIDE = "http://127.0.0.1:9/epg.xml";
    private static final String ONE = "http://127.0.0.1:9/one";

    private AppDatabase db() {
        return AppDatabase.getInstance(app);
    }

    /**
     * Gives "" when the view is missing or not shown, so waitFor keeps polling until the text
     * appears.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** Imports the file on the import screen, as a file handed to it, and returns what it shows. */
    private String importFile(File file) throws Exception {
        Activity screen = Robolectric.buildActivity(ImportConfigurationActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // The screen imports a file given as intent data on its own. The result view stays hidden
        // until the import ends.
        waitFor("import", () -> !text(screen, R.id.import_result).isEmpty());
        return text(screen, R.id.import_result);
    }

    @Test
    public void anExportedConfigurationIsImportedBack() throws Exception {
        // The test waits for playlist id -1 to exist before inserting, which it takes as the sign
        // that the default playlists are in.
        waitFor("default playlists", () -> db().playlistDao().getById(-1L) != null);
        // The access time is 1 s later than now, placing this playlist ahead of the saved ones by
        // access time before export.
        long time = System.currentTimeMillis() + 1000;
        // All the inserts run in one background call, and the new proxy row's id is what comes
        // back from it.
        long proxy = background(() -> {
            Playlist playlist = new Playlist();
            playlist.setUrl(LIST);
            playlist.setName("News list");
            playlist.setAccessTime(time);
            playlist.setCatchupSettings(new CatchupSettings(StreamType.APPEND, "?utc={utc}", 3));
            long playlistId = db().playlistDao().insert(playlist);
            TvgSource source = TvgSource.fromUrl(GUIDE);
            source.setEnabled(true);
            db().tvgSourceDao().insert(source);
            ChannelPreferenceByUrlEntity preference = new ChannelPreferenceByUrlEntity();
            preference.setChannelUrl(ONE);
            preference.setFavorite(true);
            preference.setSortId(2);
            db().channelDao().insertChannelPreferenceByUrl(preference);
            // a favourite: a copy of the playlist's channel in the favourites playlist
            app.channel.dao.Channel channel = new app.channel.dao.Channel();
            // -2 is the favourites playlist, as the comment above says. The last check reads
            // channels by this id.
            channel.setPlaylistId(-2);
            channel.setUrl(ONE);
            channel.setName("One");
            channel.setNumber(7);
            channel.setLogo("http://127.0.0.1:9/one.png");
            channel.setTvgId("one.tv");
            channel.setTvgName("One TV");
            channel.setTimeShift(1);
            channel.setHttpUserAgent("UA");
            channel.setCatchupSettings(new CatchupSettings(StreamType.SHIFT, null, 2));
            long channelId = db().channelDao().insertChannel(channel);
            ChannelCategory category = new ChannelCategory();
            // Relies on a category titled "News" being present. Without it getCategoryByTitle
            // gives null and the call fails.
            category.setCategoryId(db().categoryDao().getCategoryByTitle("News").getId());
            category.setChannelId(channelId);
            db().categoryDao().insertChannelCategories(List.of(category));
            db().channelDao().insertFavoriteReference(new FavoriteReference(playlistId, ONE, channelId));
            TorneTra torneTra = new TorneTra();
            torneTra.setName("Home");
            torneTra.setHost("router.lan");
            torneTra.setPort(4022);
            torneTra.setType(1);
            return db().torneTraDao().insert(torneTra);
        });
        // Makes the inserted proxy the active one in the preferences. The last checks look for
        // this link again after import.
        ProxyPrefs.saveProxy(app, proxy, "router.lan", 4022, 1);
        Preferences.getInstance(app).setProxyUse(true);
        // None of the queries selects a row id, so the rows compare equal even if the import gives
        // the rows new ids. The proxy id link is checked on its own afterwards.
        String[] checks = {
                "SELECT name, catchup_type, catchup_template, catchup_days FROM playlists WHERE playlist_url = '" + LIST + "'",
                "SELECT url, type, enabled FROM tvg_sources",
                "SELECT name, host, port, type FROM udp_proxies",
                "SELECT channel_url, favorite FROM channel_preferences_by_url",
                "SELECT c.name, c.number, c.logo, c.tvg_id, c.tvg_name, c.tvg_shift, c.http_user_agent, c.catchup_type, c.catchup_days, g.title"
                        + " FROM channels c JOIN channel_categories cc ON cc.channel_id = c._id JOIN categories g ON g._id = cc.category_id"
                        + " WHERE c.playlist_id = -2",
        };
        List<List<String>> before = new ArrayList<>();
        for (String check : checks)
            before.add(rows(check));

        Activity export = Robolectric.buildActivity(ExportConfigurationActivity.class).setup().get();
        export.findViewById(R.id.export_button).performClick();
        // The export button asks for a CREATE_DOCUMENT result. The shadow records the request, and
        // receiveResult answers it with a file URI in place of the system picker.
        ShadowActivity.IntentForResult create = shadowOf(export).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        File file = new File(app.getFilesDir(), "config.xml");
        shadowOf(export).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        String done = export.getString(R.string.export_success_message);
        // Export has finished once the snackbar shows the success text, and only then is the file
        // read.
        waitFor("export", () -> done.equals(text(export, com.google.android.material.R.id.snackbar_text)));
        assertTrue(Files.readString(file.toPath()).startsWith("<?xml"));

        // on a device without them
        background(() -> {
            // "_id > 0" keeps the playlists with ids of zero or less, such as -1 and -2. Every
            // other table named here is emptied.
            for (String table : new String[]{"playlists WHERE _id > 0", "tvg_sources", "udp_proxies",
                    "channel_preferences_by_url", "channels", "channel_categories", "categories", "favorite_references"})
                db().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM " + table);
            return null;
        });
        // Clears the active proxy so that the import alone has to set it again.
        ProxyPrefs.saveProxy(app, 0, null, 0, 0);
        Preferences.getInstance(app).setProxyUse(false);

        assertEquals(app.getString(R.string.import_message_success), importFile(file));
        // The import result is shown before the guide source is stored, so this check waits for it
        // on its own.
        waitFor("guide source", () -> !rows(checks[1]).isEmpty());
        for (int i = 0; i < checks.length; i++)
            assertEquals(checks[i], before.get(i), rows(checks[i]));
        // After import there is only one proxy row, and the active proxy id must point at it,
        // whatever id it got.
        assertEquals(List.of(String.valueOf(ProxyPrefs.getProxyId(app))), rows("SELECT _id FROM udp_proxies"));
        // imported playlists come after the ones there (the screen's first choice)
        assertEquals(LIST, background(() -> db().playlistDao().getAllVisible().get(0).getUrl()));
        assertTrue(Preferences.getInstance(app).isProxyUse());
    }
}
