/*
 * Wraps seven deferred operations in one Runnable class, picked by mode: saving a playlist file,
 * storing a channel logo URI, releasing a VLC player, running a task with a callback, giving a
 * value to a consumer before completing a task, binding progress to a list, and writing guide
 * entries. The three Object fields are cast to the types the chosen mode expects, so each
 * construction must pass them in that mode's order. Mode 1 is the only branch with logic of its
 * own; the others forward to static helpers.
 */
package app.channel.dao;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import org.videolan.libvlc.MediaPlayer;

import app.epg.ProgressProvider;
import app.epg2.ProgramDatabaseWriter;
import app.tvg.cache.CacheEntry;
import schedule.ProgramEntry;
import ui.list.ChannelUpdateAdapter;
import chromecast.vlc.VlcPlayback;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.util.AsyncRunner;

public final class StorageRunnable implements Runnable {

    public final int mode;
    public final Object dataTarget;
    public final Object first;
    public final Object second;

    public StorageRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.dataTarget = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Each case returns at once, so no branch falls into the next.
     */
    public void run() {
        switch (this.mode) {
            case 0:
                DatabaseTasks.savePlaylistFile(
                        (DatabaseTasks) this.dataTarget,
                        (String) this.first,
                        (String) this.second);
                return;
            case 1:
                // Mode 1 upserts a logo by channel name, with first as the name and second as the
                // logo URI.
                ChannelDao channelDao = (ChannelDao) this.dataTarget;
                String channelName = (String) this.first;
                String logoUri = (String) this.second;

                ChannelPreferenceEntity preference = channelDao.getChannelPreference(channelName);
                if (preference != null) {
                    // logoUri is the receiver, so a null new logo fails here, while a null stored
                    // URI just counts as a change. A stored null with a new "a.png" updates the
                    // row; a stored "a.png" with a new "a.png" writes nothing.
                    if (!logoUri.equals(preference.getLogoUri())) {
                        preference.setLogoUri(logoUri);
                        channelDao.updateChannelPreference(preference);
                        return;
                    }
                    return;
                }
                // A new row gets only the name and the logo. Favorite and parental control stay
                // false, sort id, recent and id stay null, and SQLite assigns the key.
                preference = new ChannelPreferenceEntity();
                preference.setChannelName(channelName);
                preference.setLogoUri(logoUri);
                channelDao.insertChannelPreference(preference);
                return;
            case 2:
                VlcPlayback vlcPlayback  = (VlcPlayback) this.dataTarget;
                MediaPlayer mediaPlayer= (MediaPlayer) this.first;
                Runnable runnable = (Runnable) this.second;

                VlcPlayback.releasePlayer(vlcPlayback, mediaPlayer, runnable);
                return;
            case 3:
                AsyncRunner asyncRunner = (AsyncRunner) this.dataTarget;
                Runnable task = (Runnable) this.first;
                Runnable callback = (Runnable) this.second;

                AsyncRunner.runAndPost(asyncRunner, task, callback);
                return;
            case 4:
                Consumer consumer = (Consumer) this.dataTarget;
                Object value = this.first;
                app.tasks2.Task pendingTask = (app.tasks2.Task) this.second;

                app.tasks2.Task.acceptThenComplete(consumer, value, pendingTask);
                return;
            case 5:
                ChannelUpdateAdapter channelUpdateAdapter = (ChannelUpdateAdapter) this.dataTarget;
                RecyclerView recyclerView = (RecyclerView) this.first;
                ProgressProvider progressProvider = (ProgressProvider) this.second;

                ChannelUpdateAdapter.bindProgress(channelUpdateAdapter, recyclerView, progressProvider);
                return;
            // Every mode above 5 or below 0 writes program entries.
            default:
                ProgramDatabaseWriter programDatabaseWriter = (ProgramDatabaseWriter) this.dataTarget;
                CacheEntry[] cacheEntries = (CacheEntry[]) this.first;
                ProgramEntry[] programEntries = (ProgramEntry[]) this.second;

                ProgramDatabaseWriter.writeEntries(programDatabaseWriter, cacheEntries, programEntries);
        }
    }
}
