package ru.bellevio.android.iptv.common.leanback;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.secuoia.player.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.channel.dao.ChannelDetails;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.Loopback;
import ru.bellevio.android.iptv.common.data.AppDatabase;

/**
 * Base of the TV tests: the television UI mode on a TV-sized screen, and a playlist served from
 * this machine that the TV screen opens from a VIEW intent and imports itself.
 */
@Config(qualifiers = "+w960dp-h540dp-land-television")
public abstract class LeanbackTest extends AppTest {

    protected static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:9/news1\n"
            + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1:9/news2\n"
            + "#EXTINF:-1 group-title=\"Movies\",Film Max\nhttp://127.0.0.1:9/film\n";

    private Loopback loopback;
    private String playlistUrl;
    protected LeanbackActivity activity;

    @Before
    public void serve() throws Exception {
        loopback = new Loopback();
        playlistUrl = loopback.put("/list.m3u", M3U);
    }

    @After
    public void stopServer() {
        loopback.close();
    }

    /** Opens the served playlist in the TV screen and waits until its channels are on the rows. */
    protected ChannelsBrowseFragment openPlaylist() throws Exception {
        // the app has added its default playlists, which would otherwise be opened later
        waitFor("the default playlists", () -> "2".equals(queryString("SELECT count(*) FROM playlists")));
        Intent intent = new Intent(app, LeanbackActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(playlistUrl))
                .putExtra("name", "Test list");
        activity = Robolectric.buildActivity(LeanbackActivity.class, intent).setup().get();
        ChannelsBrowseFragment browse = (ChannelsBrowseFragment) screen();
        waitFor("the channels on the rows", () -> items(browse, 2).size() == 3);
        return browse;
    }

    /** The next activity that the given one started of a class, waited for; the others started before it are passed over. */
    protected static Intent started(android.app.Activity from, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor("a started " + type.getSimpleName(), () -> (found[0] = startedNow(from, type)) != null);
        return found[0];
    }

    /** As started(), of what has been started by now: null when none of the class was. */
    protected static Intent startedNow(android.app.Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /** The screen the navigation host shows. */
    protected Fragment screen() {
        idleFrames();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lets the main looper run for a while, so views are laid out and animations end. */
    protected static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String title(BrowseSupportFragment f, int row) {
        return ((ListRow) f.getAdapter().get(row)).getHeaderItem().getName();
    }

    protected static List<Object> items(BrowseSupportFragment f, int row) {
        List<Object> items = new ArrayList<>();
        if (f.getAdapter() != null && f.getAdapter().size() > row) {
            ObjectAdapter adapter = ((ListRow) f.getAdapter().get(row)).getAdapter();
            for (int i = 0; i < adapter.size(); i++) {
                items.add(adapter.get(i));
            }
        }
        return items;
    }

    /** The names of channel cards. */
    protected static String names(List<Object> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((ChannelDetails) item).getChannel().getName());
        }
        return names.toString();
    }

    /** The card view on screen of one item of a row. */
    protected static View card(BrowseSupportFragment f, int row, int item) {
        idleFrames();
        ListRowPresenter.ViewHolder holder =
                (ListRowPresenter.ViewHolder) f.getRowsSupportFragment().findRowViewHolderByPosition(row);
        return ((ItemBridgeAdapter.ViewHolder) holder.getGridView().findViewHolderForAdapterPosition(item))
                .getViewHolder().view;
    }

    /** The first column of the first row a query gives (run off the main thread), or null. */
    protected String queryString(String sql, Object... args) throws Exception {
        return background(() -> {
            try (Cursor c = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query(sql, args)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }
}
