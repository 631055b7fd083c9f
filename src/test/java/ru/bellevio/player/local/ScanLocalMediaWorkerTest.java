package ru.bellevio.player.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.webkit.MimeTypeMap;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.loader.ImportManager;

/**
 * Opening the local media playlist scans the device's storage volumes for media files;
 * each file goes into the category of its top folder.
 */
public class ScanLocalMediaWorkerTest extends AppTest {

    private File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private void scan() throws Exception {
        ImportManager.getInstance(app).enqueuePlaylistImport(new LocalMediaPlaylist(), false);
        waitFor("scan", () -> {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("scanLocal|-1").get();
            return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
    }

    /** The local playlist's files with their category, sorted. */
    private List<String> files() throws Exception {
        return background(() -> {
            List<String> rows = new ArrayList<>();
            // each file is played and shown from its own file:// URL
            try (Cursor cursor = AppDatabase.getInstance(app).query("SELECT c.name, g.title,"
                    + " c.url = c.logo AND c.url LIKE 'file://' || ? || '/%' FROM channels c LEFT JOIN channel_categories cc ON cc.channel_id = c._id"
                    + " LEFT JOIN categories g ON g._id = cc.category_id WHERE c.playlist_id = -1"
                    + " ORDER BY c.name", new Object[]{Environment.getExternalStorageDirectory().getAbsolutePath()})) {
                while (cursor.moveToNext())
                    rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
            }
            return rows;
        });
    }

    @Test
    public void theStorageIsScannedForMediaByTopFolder() throws Exception {
        // the device's primary storage, and the types it knows the files by
        File root = Environment.getExternalStorageDirectory();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated;0", root, "Internal storage", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setIsEmulated(true).setIsPrimary(true).build());
        String[][] types = {{"mp4", "video/mp4"}, {"mkv", "video/x-matroska"}, {"mp3", "audio/mpeg"},
                {"m3u", "audio/x-mpegurl"}, {"txt", "text/plain"}};
        for (String[] type : types)
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);

        file("clip.mp4");
        file("notes.txt");
        file(".trashed-1700000000-old.mp4");
        file("Movies/film.mkv");
        file("Movies/2020/holiday.mp4");
        File song = file("Music/song.mp3");
        file("Music/list.m3u");

        scan();
        assertEquals(List.of("clip.mp4|null|1", "film.mkv|Movies|1", "holiday.mp4|Movies|1", "list.m3u|Music|1",
                "song.mp3|Music|1"), files());

        // a new scan replaces the list
        song.delete();
        scan();
        assertEquals(List.of("clip.mp4|null|1", "film.mkv|Movies|1", "holiday.mp4|Movies|1", "list.m3u|Music|1"),
                files());
    }
}
