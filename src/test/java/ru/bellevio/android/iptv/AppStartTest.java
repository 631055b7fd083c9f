package ru.bellevio.android.iptv;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

/** Job 1: the application starts its work, binds the playback service and adds the default playlists. */
public class AppStartTest extends AppTest {

    @Test
    public void startAddsTheDefaultPlaylistsAndBindsThePlayer() throws Exception {
        // the favourites (-2) and local media (-1) playlists
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-2L) != null
                && AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        assertNotNull(PlaybackServiceConnector.getService());
    }
}
