/*
 * Extends ImportManager so that three kinds of playlist skip the normal import. The local-media
 * playlist is scanned by a ScanLocalMediaWorker enqueued as unique WorkManager work, user and
 * favorites playlists are inserted and marked on a private AsyncRunner, and every other playlist
 * goes to the superclass. observePlaylistWork follows the same split, so observers see the scan's
 * progress, an immediate success state, or the superclass's state. The unique name "scanLocal|"
 * plus the playlist id links the enqueue side to the observe side, so both must build it the same
 * way.
 */
package app.playlist;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.player.local.FavoritesPlaylist;
import ru.bellevio.player.local.LocalMediaPlaylist;
import ru.bellevio.player.local.ScanLocalMediaWorker;
import ru.bellevio.player.local.UserMediaPlaylist;

public final class LocalPlaylistLoader
extends ImportManager {

    public final static int DEFAULT_ID = 0;

    private final AsyncRunner taskQueue = new AsyncRunner();

    @Override
    public final LiveData<ImportInfo> observePlaylistWork(Playlist playlist) {
        if (LocalMediaPlaylist.isLocalPlaylist(playlist)) {
            WorkManager wm = WorkManager.getInstance(getContext());
            // The list of WorkInfo under that unique name is reduced to a single ImportInfo by
            // WorkInfoMapper, which keeps the entry ranked most recent.
            return Transformations.map(
                    wm.getWorkInfosForUniqueWorkLiveData("scanLocal|" + playlist.getId().longValue()),
                    WorkInfoMapper.INSTANCE);
        } else if (UserMediaPlaylist.isUserPlaylist(playlist) || FavoritesPlaylist.isFavoritesPlaylist(playlist)) {
            // These playlists need no background import, so a LiveData already holding the
            // succeeded state for the id is returned.
            return new MutableLiveData<>(ImportPlaylistWorker.succeededState(playlist.getId().longValue()));
        } else {
            return super.observePlaylistWork(playlist);
        }
    }

    @Override
    public final void enqueuePlaylistImport(@NonNull Playlist playlist, boolean useWorker) {
        if (LocalMediaPlaylist.isLocalPlaylist(playlist)) {
            Context context = this.getContext();
            // On API 29 and higher the URI comes from getContentUri("external"); older releases
            // use the EXTERNAL_CONTENT_URI constant. The audio URI below follows the same rule.
            Uri videoContentUri = (Build.VERSION.SDK_INT >= 29 ?
                    MediaStore.Video.Media.getContentUri("external") :
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            Uri audioContentUri = (Build.VERSION.SDK_INT >= 29 ?
                    MediaStore.Audio.Media.getContentUri("external") :
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            Playlist localPlaylist = new LocalMediaPlaylist();
            Uri[] mediaUris = new Uri[]{videoContentUri, audioContentUri};
            // The id used in the tags and the work name is taken from a newly built
            // LocalMediaPlaylist, not from the argument.
            long workId = localPlaylist.getId();
            Data.Builder dataBuilder = new Data.Builder();
            String[] uriStrings = new String[mediaUris.length];
            for (int i = 0; i < mediaUris.length; ++i) {
                Uri item = mediaUris[i];
                uriStrings[i] = item.toString();
            }
            // Both URIs reach the worker as one string array under the key "uri", with video first
            // and audio second.
            Data workData = dataBuilder.putStringArray("uri", uriStrings).build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ScanLocalMediaWorker.class)
                    .addTag("ScanLocalMediaWorker")
                    .addTag("ScanLocalMediaWorker|" + workId)
                    .setInputData(workData)
                    .build();
            String uniqueWorkName = "scanLocal|" + workId;
            // Under KEEP, if work with this name is already queued or running, it is left alone
            // and this request is dropped.
            WorkManager.getInstance(context).enqueueUniqueWork
                    (uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest);
        } else if (UserMediaPlaylist.isUserPlaylist(playlist) || FavoritesPlaylist.isFavoritesPlaylist(playlist)) {
            // The insert task is queued first because the save task marks the playlist by its id,
            // and that id is assigned when the insert runs.
            Runnable syncTask = new PlaylistSyncTask(this, playlist);
            taskQueue.execute(syncTask);
            Runnable saveTask = new PlaylistSaveTask(this, playlist, 0);
            taskQueue.execute(saveTask);
        } else {
            // Every other playlist follows the inherited import path, which receives the same
            // useWorker flag.
            super.enqueuePlaylistImport(playlist, useWorker);
        }
    }

    public LocalPlaylistLoader(Context context) {
        super(context);
    }
}
