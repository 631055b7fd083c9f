package app.epg.file;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import app.util.FileDownloader;
import streams.StreamReader;

/**
 * Keeps the .ndx and .pdt files of a JTV guide in a cache directory while the archive is read (the
 * two files of a channel may come in any order), then reads them into an EpgFileIndex.
 *
 * Formats: a .ndx file holds a 2-byte record count and 12-byte records (2 zero bytes, an 8-byte
 * FILETIME start in local time, a 2-byte offset into the .pdt); at each offset the .pdt holds a
 * 2-byte length and the title in code page 1251. All numbers are little-endian.
 */
public final class EpgFileStore {
    private static final String TAG = "EpgFileStore";
    /**
     * 100-ns intervals between 1601-01-01 and 1970-01-01.
     */
    private static final long FILETIME_EPOCH = 116444736000000000L;
    /**
     * The last programme of a channel has no following start; it is given one hour.
     */
    private static final long LAST_DURATION = 3600000L;

    private final File directory;
    private final HashMap<String, File[]> files = new HashMap<>();
    private int fileCount;

    public EpgFileStore(File directory) {
        this.directory = directory;
    }

    /**
     * Copies a channel's .ndx content; the stream is read to its end and left open.
     */
    public void addIndex(InputStream content, String channelName) {
        add(content, channelName, EpgFileTypes.INDEX);
    }

    /**
     * Copies a channel's .pdt content; the stream is read to its end and left open.
     */
    public void addData(InputStream content, String channelName) {
        add(content, channelName, EpgFileTypes.DATA);
    }

    private void add(InputStream content, String channelName, int type) {
        File[] channelFiles = files.get(channelName);
        if (channelFiles == null) {
            channelFiles = new File[2];
            files.put(channelName, channelFiles);
        }
        directory.mkdirs();
        File file = new File(directory, (fileCount++) + EpgFileTypes.extension(type));
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            FileDownloader.copy(content, output);
            channelFiles[type == EpgFileTypes.INDEX ? 0 : 1] = file;
        } catch (IOException e) {
            Log.e(TAG, "Error storing " + channelName, e);
            file.delete();
        } finally {
            FileDownloader.closeQuietly(output);
        }
    }

    /**
     * Reads every channel that has both files. A channel whose files cannot be read is left out.
     */
    public EpgFileIndex loadIndex() {
        EpgFileIndex index = new EpgFileIndex();
        Charset charset = Charset.forName("windows-1251");
        for (Map.Entry<String, File[]> entry : files.entrySet()) {
            File[] channelFiles = entry.getValue();
            if (channelFiles[0] == null || channelFiles[1] == null) {
                continue;
            }
            try {
                byte[] data = FileDownloader.readFileBytes(channelFiles[1]);
                index.put(entry.getKey(), readIndex(channelFiles[0], data, charset));
            } catch (IOException e) {
                Log.e(TAG, "Error reading " + entry.getKey(), e);
            }
        }
        return index;
    }

    private static ArrayList<EpgFileEntry> readIndex(File indexFile, byte[] data, Charset charset)
            throws IOException {
        try (InputStream input = new BufferedInputStream(new FileInputStream(indexFile))) {
            StreamReader reader = new StreamReader(input);
            int count = reader.readUnsignedShort();
            ArrayList<EpgFileEntry> entries = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                reader.readUnsignedShort();
                long start = toMillis(reader.readLong());
                int offset = reader.readUnsignedShort();
                String title = readTitle(data, offset, charset);
                EpgFileEntry entry = new EpgFileEntry(start, title != null ? offset : -1, title);
                if (!entries.isEmpty()) {
                    entries.get(entries.size() - 1).setEndTime(start);
                }
                entries.add(entry);
            }
            if (!entries.isEmpty()) {
                EpgFileEntry last = entries.get(entries.size() - 1);
                last.setEndTime(last.getStartTime() + LAST_DURATION);
            }
            return entries;
        }
    }

    /**
     * The title at offset, or null when the offset or its length points outside the data.
     */
    private static String readTitle(byte[] data, int offset, Charset charset) {
        if (offset + 2 > data.length) {
            return null;
        }
        int length = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
        if (offset + 2 + length > data.length) {
            return null;
        }
        return new String(data, offset + 2, length, charset).trim();
    }

    /**
     * A FILETIME holding local wall-clock time, as epoch milliseconds.
     */
    private static long toMillis(long fileTime) {
        long wallClock = (fileTime - FILETIME_EPOCH) / 10000L;
        return wallClock - TimeZone.getDefault().getOffset(wallClock);
    }

    /**
     * Deletes the stored files.
     */
    public void close() {
        for (File[] channelFiles : files.values()) {
            for (File file : channelFiles) {
                if (file != null) {
                    file.delete();
                }
            }
        }
        files.clear();
    }
}
