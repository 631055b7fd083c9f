/*
 * Imports guide files into an EpgFileStore, then turns the stored index into programs. processFile
 * is called once per named stream, and names ending in .ndx or .pdt identify a channel. Each
 * channel is decided once, the decision is kept in seenNames, and accepted content is written to
 * the store. fetchPrograms then loads the index, walks each accepted channel's entries through
 * addProgram, and closes the store.
 */
package app.epg2;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.epg.file.EpgFileEntry;
import app.epg.file.EpgFileIndex;
import app.epg.file.EpgFileStore;
import app.epg.file.EpgFileTypes;
import app.playlist2.Channel;
import app.tvg.cache.CacheEntry;
import app.tvg.cache.CacheStamp;

final class EpgIndexImporter extends SourceSyncTask {
    /**
     * Maps a channel name to a Boolean saying whether its files are taken in this run.
     */
    private final HashMap seenNames = new HashMap();
    private final EpgFileStore fileStore;

    final void processFile(String fileName, InputStream content) throws InterruptedException {
        String channelName = null;
        if (fileName.endsWith(".ndx")) {
            // Strips the four-character extension. Names with any other ending are ignored.
            channelName = fileName.substring(0, fileName.length() - 4);
        } else {
            int i = EpgFileTypes.DEFAULT_TYPE;
            if (fileName.endsWith(".pdt")) {
                channelName = fileName.substring(0, fileName.length() - 4);
            }
        }
        if (channelName != null) {
            // The decision is made on a channel's first file, so its .ndx and .pdt files share it.
            Boolean accepted = (Boolean) seenNames.get(channelName);
            if (accepted == null) {
                CacheEntry saved = getChannel(channelName);
                putChannel(channelName, saved);
                // A channel is taken when the source accepts its name or id. Unless an update is
                // forced, it is then skipped if its saved entry already matches this source.
                accepted = acceptsName(channelName) || acceptsId(channelName);
                if (accepted && !syncContext.isForceUpdate()) {
                    accepted = !saved.matches(getSource());
                }
                if (accepted) {
                    accepted = Boolean.TRUE;
                    // refreshChannel is called at most once per accepted name.
                    refreshChannel(saved);
                } else {
                    accepted = Boolean.FALSE;
                }
                seenNames.put(channelName, accepted);
            }
            if (accepted) {
                // .ndx content goes to the index and .pdt content to the data.
                if (fileName.endsWith(".ndx")) {
                    fileStore.addIndex(content, channelName);
                } else {
                    fileStore.addData(content, channelName);
                }
            }
        }
    }

    EpgIndexImporter(SyncContext syncContext2, CacheStamp stamp, File cacheRoot) {
        super(syncContext2, stamp);
        fileStore = new EpgFileStore(cacheRoot);
    }

    private void processIndex(EpgFileIndex epgFileIndex) throws InterruptedException {
        for (Map.Entry entry : (Set<Map.Entry>) seenNames.entrySet()) {
            // Only names marked true are processed.
            if (!(Boolean) entry.getValue()) {
                continue;
            }
            // Cancellation is checked per channel and per entry, so it can stop the run between
            // programs.
            checkCancelled();
            String channelName = (String) entry.getKey();
            // Entries are looked up with a Channel built from the name alone, with all other
            // fields blank.
            ArrayList entries = (ArrayList) epgFileIndex.getEntries(new Channel(0, null, null, null, null, channelName, 0, false, null));
            for (Object obj : entries) {
                EpgFileEntry epgFileEntry = (EpgFileEntry) obj;
                // Entries with offset -1 or no key are skipped.
                if (epgFileEntry.getOffset() != -1 && epgFileEntry.getKey() != null) {
                    checkCancelled();
                    addProgram(getChannel(channelName), epgFileEntry);
                }
            }
        }
    }

    @Override
    protected final void fetchPrograms() throws InterruptedException {
        try {
            processIndex(fileStore.loadIndex());
        } finally {
            // The store is closed even if loading or processing fails.
            fileStore.close();
        }
    }
}
