/*
 * Read-only view of one playlist import job: its WorkManager state, whether it was forced, its URL
 * and its result.
 */
package ru.bellevio.android.iptv.common.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkInfo;

public interface ImportInfo {

    @NonNull
    WorkInfo.State getState();

    boolean isForced();

    @Nullable String getUrl();

    @Nullable ImportPlaylistWorker.PlaylistData getPlaylistInfo();
}
