/*
 * Checks the work that adds the app's two default playlists: favourites at id -2 and local media
 * at id -1. The test waits for the first run, marks a row, and schedules the unique work again. It
 * then checks the second run left the mark and added no rows. Last, it opens the playlists screen
 * and reads the names shown in its rows.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/** The app adds its favourites and local media playlists once, and lists them. */
public class InitialPopulatePlaylistsTest extends AppTest {

    /**
     * Reads off the main thread through background() and gives null until the row exists.
     */
    private Playlist byId(long id) throws Exception {
        return background(() -> AppDatabase.getInstance(app).playlistDao().getById(id));
    }

    @Test
    public void theDefaultPlaylistsAreAddedOnceAndListed() throws Exception {
        // The rows are added by the work, not by the test, so both are polled for.
        waitFor("default playlists", () -> byId(-2) != null && byId(-1) != null);
        assertEquals("favorites://", byId(-2).getUrl());
        assertEquals("Favorites", byId(-2).getName());
        assertEquals("local://", byId(-1).getUrl());

        // the next start runs the work again: what is there stays as it is
        background(() -> {
            // Access time 5 is a marker; a second run that rewrote or replaced the row would lose
            // it.
            AppDatabase.getInstance(app).playlistDao().setAccessTime("favorites://", 5);
            return null;
        });
        WorkManager work = WorkManager.getInstance(app);
        // The first run's id is kept so the wait below ends only when a different, later run
        // succeeds.
        java.util.UUID first = background(() -> work.getWorkInfosForUniqueWork("InitialPopulatePlaylists").get().get(0).getId());
        InitialPopulatePlaylists.schedule(app);
        waitFor("second run", () -> work.getWorkInfosForUniqueWork("InitialPopulatePlaylists").get().stream()
                .anyMatch(info -> !info.getId().equals(first) && info.getState() == WorkInfo.State.SUCCEEDED));
        assertEquals(5, byId(-2).getAccessTime());
        // Still exactly two visible playlists: the rerun added no duplicates.
        assertEquals(2, (int) background(() -> AppDatabase.getInstance(app).playlistDao().countVisible()));

        PlaylistsActivity activity = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        // One second of main-looper time lets the list load and lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = activity.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // Rows without a name view are skipped.
            if (name != null)
                names.add(name.getText().toString());
        }
        // Local media is listed first, labelled with the device model, then favourites.
        assertEquals(List.of("This device (" + Build.MODEL + ")", "Favorites"), names);
    }
}
