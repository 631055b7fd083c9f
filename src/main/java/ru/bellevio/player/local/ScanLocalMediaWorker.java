package ru.bellevio.player.local;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.channel.dao.CategoryDao;
import app.channel.dao.Channel;
import app.channel.dao.ChannelDao;

import app.util.CancelSignal;

import localmedia.MediaFileTypes;
import localmedia.ScanMediaTransaction;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

/**
 * Сканирование локальных файлов
 *
 * */
public class ScanLocalMediaWorker extends Worker implements CancelSignal {

    public ScanLocalMediaWorker(Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * Reads the directory's files first and then recurses into its subfolders, so files in a
     * folder are numbered before anything deeper. Returns the next free number. If listFiles
     * returns null, the number comes back unchanged.
     */
    private int scanDirectory(File rootFile, String rootName, Map<String, Channel> channels, Long playlistId, int number, Map<String, String> secondaryRootsMap)
    {
        final File[] files = rootFile.listFiles();
        if (files == null)
            return number;

        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }

                final String fileType = file.toString();
                final int type = MediaFileTypes.getType(fileType);

                // Files of types 1, 3 and 5 must also pass isSupportedFile; files of any other
                // type are accepted as they are.
                final boolean channelOk =
                        (type != 1
                                && type != 3
                                && type != 5)
                                || MediaFileTypes.isSupportedFile(fileType);

                if (!channelOk)
                    continue;


                final String fileName = file.getName();

                if (fileName.startsWith(".trashed"))
                    continue;

                final String itemUrl = "file://" + file.getAbsolutePath();

                final Channel channel = new Channel();
                channel.setName(fileName);
                channel.setUrl(itemUrl);
                channel.setPlaylistId(playlistId);
                // The counter advances even when the URL is already in the map and the channel is
                // dropped, so numbering can have gaps.
                channel.setNumber(number++);
                channel.setLogo(itemUrl);

                // Skip already added channel in primary scan
                if (channels.get(itemUrl) == null) {
                    channels.put(itemUrl, channel);

                    final String channelUrl = channel.getUrl();
                    if (rootName != null)
                        secondaryRootsMap.put(channelUrl, rootName);
                    else
                        secondaryRootsMap.put(channelUrl, ".");
                }
        }

        for (File file : files) {
            if (file.isDirectory()) {
                // Once rootName is set it is passed down unchanged, so root/Music/Rock/a.mp3 is
                // recorded under "Music", and root/a.mp3 under ".".
                number = scanDirectory(file, rootName != null ? rootName : file.getName(), channels, playlistId, number, secondaryRootsMap);
            }
        }

        return number;
    }


    @NonNull
    @Override
    public final Result doWork() {

        final Playlist playlist = new LocalMediaPlaylist();
        Map<String, Channel> channels = new LinkedHashMap<>();

        Long playlistId = playlist.getId();
        Map<String, String> secondaryRootsMap = new HashMap<>();

        Context applicationContext = getApplicationContext();

        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext);
        PlaylistDao playlistDao = appDatabase.playlistDao();

        // From API 24 every storage volume is scanned. Emulated storage maps to the external
        // storage directory, and other volumes map to /storage/<uuid>. Volumes without a UUID are
        // skipped.
        if (Build.VERSION.SDK_INT >= 24) {
            final StorageManager manager = getApplicationContext()
                    .getSystemService(StorageManager.class);
            List<StorageVolume> volumes = manager.getStorageVolumes();

            int number = 1;
            for (StorageVolume volume: volumes) {
                File rootDirectory;
                if (volume.isEmulated())
                    rootDirectory = Environment.getExternalStorageDirectory();
                else {
                    final String uuid = volume.getUuid();
                    if (uuid == null)
                        continue;

                    rootDirectory = new File("/storage", uuid);
                }

                // Passing the number through keeps channel numbers continuous across volumes.
                number = scanDirectory(rootDirectory, null,channels, playlistId, number, secondaryRootsMap);
            }
        } else
            scanDirectory(Environment.getExternalStorageDirectory(), null, channels, playlistId, 1, secondaryRootsMap);

        ChannelDao channelDao = appDatabase.channelDao();
        CategoryDao categoryDao = appDatabase.categoryDao();

        // All playlist, channel and category writes from the transaction commit or fail together.
        appDatabase.runInTransaction(new ScanMediaTransaction(playlistDao, playlistId, playlist, channels, channelDao, applicationContext, secondaryRootsMap, categoryDao));

        // Reports success even when nothing was found.
        return Result.success();
    }
}
