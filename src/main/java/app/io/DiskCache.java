/*
 * Runs a size-bounded cache. `open` removes leftover `.tmp` files. `edit` reserves an entry name
 * in `editing`, and the returned `Editor` writes only to temporary files. `commit` and `abort`
 * both go through `completeEdit`, which frees the name, renames or deletes the temporaries, and on
 * success runs `trimToSize`. `get` stamps both files with the current time, and `trimToSize`
 * deletes in that timestamp order. Cache methods that touch shared state are synchronized on the
 * cache.
 */
package app.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A size-bounded cache of entries in one directory. An entry has two files, NAME.0 and NAME.1 (the
 * key as a line, then the data). Writes go to temporary files and become visible on commit. Once
 * the files pass the size limit, the entries used longest ago are deleted.
 */
public final class DiskCache {

    private final File directory;
    private final long maxSize;
    /**
     * Names with an open `Editor`. A second `edit` of such a name gets null, and `trimToSize`
     * skips these names.
     */
    private final Set<String> editing = new HashSet<>();

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        directory.mkdirs();
        // Also catches a failed `mkdirs` and a path that already exists as a plain file.
        if (!directory.isDirectory()) {
            throw new IOException("Not a directory: " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        // Temporary files left by an interrupted write are dropped.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".tmp")) {
                    file.delete();
                }
            }
        }
        return cache;
    }

    private File file(String name, int index, boolean temporary) {
        // For name "img", index 1 and temporary, this gives "img.1.tmp"; committed it is "img.1".
        return new File(directory, name + "." + index + (temporary ? ".tmp" : ""));
    }

    /**
     * Null while another edit of this entry is open.
     */
    public synchronized Editor edit(String name) {
        // `Set.add` returns false when the name is already being edited.
        if (!editing.add(name)) {
            return null;
        }
        return new Editor(name);
    }

    /**
     * Null when the entry is not stored. Reading an entry marks it as recently used.
     */
    public synchronized Snapshot get(String name) throws IOException {
        File key = file(name, 0, false);
        File data = file(name, 1, false);
        if (!key.exists() || !data.exists()) {
            return null;
        }
        // File modification time serves as the last-use clock that `trimToSize` sorts by.
        long now = System.currentTimeMillis();
        key.setLastModified(now);
        data.setLastModified(now);
        // The caller owns both open streams and must call `Snapshot.close`.
        return new Snapshot(new FileInputStream(key), new FileInputStream(data));
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        // Removed first so that the trim below may evict this entry if it is the oldest.
        editing.remove(editor.name);
        for (int index = 0; index < 2; index++) {
            File temporary = file(editor.name, index, true);
            // On success, an index with no temporary file keeps its committed file; committing
            // data without `writeKey` keeps the old key.
            if (success && temporary.exists()) {
                File target = file(editor.name, index, false);
                // The old file is deleted before the rename replaces it.
                target.delete();
                temporary.renameTo(target);
            } else {
                temporary.delete();
            }
        }
        if (success) {
            trimToSize();
        }
    }

    private void trimToSize() {
        // Each entry is counted once through its data file; ".0" keys and ".1.tmp" files do not
        // match.
        File[] files = directory.listFiles((dir, fileName) -> fileName.endsWith(".1"));
        if (files == null) {
            return;
        }
        long size = 0;
        for (File data : files) {
            // A missing key file adds zero, as `File.length` returns 0 for it.
            size += data.length() + file(entryName(data), 0, false).length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // With maxSize 100 and entries A (60 bytes, oldest) and B (50), size 110 drops to 50 after
        // A is deleted, and the loop stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            String name = entryName(files[i]);
            if (editing.contains(name)) {
                continue;
            }
            File key = file(name, 0, false);
            size -= files[i].length() + key.length();
            files[i].delete();
            key.delete();
        }
    }

    private static String entryName(File data) {
        String fileName = data.getName();
        // Drops the ".1" suffix: "img.1" gives "img".
        return fileName.substring(0, fileName.length() - 2);
    }

    /**
     * The writes of one entry; exactly one of commit and abort ends it.
     */
    public final class Editor {
        private final String name;

        Editor(String name) {
            this.name = name;
        }

        public void writeKey(String key) throws IOException {
            // The key goes to the temporary ".0" file as one UTF-8 line.
            Writer writer = new BufferedWriter(new OutputStreamWriter(newOutputStream(0), IoUtils.CHARSET));
            try {
                writer.write(key);
                writer.write('\n');
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index > 1) {
                throw new IllegalArgumentException("index " + index);
            }
            return new FileOutputStream(file(name, index, true));
        }

        public void commit() throws IOException {
            // An entry must have data. Without a temporary data file, the edit is aborted and the
            // commit fails.
            if (!file(name, 1, true).exists()) {
                completeEdit(this, false);
                throw new IOException("No data written for " + name);
            }
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * The open files of one stored entry.
     */
    public static final class Snapshot {
        private final InputStream keyStream;
        private final InputStream dataStream;

        Snapshot(InputStream keyStream, InputStream dataStream) {
            this.keyStream = keyStream;
            this.dataStream = dataStream;
        }

        /**
         * The key stored with the entry.
         */
        public String key() throws IOException {
            // Reads back the line `writeKey` stored.
            return new LineReader(keyStream, IoUtils.CHARSET).readLine();
        }

        public InputStream getInputStream() {
            return dataStream;
        }

        public void close() {
            IoUtils.closeQuietly(keyStream);
            IoUtils.closeQuietly(dataStream);
        }
    }
}
