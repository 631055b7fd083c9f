/*
 * Deletes a directory on its own named thread: a directory is removed only once its contents are
 * deleted, other paths directly.
 */
package ru.bellevio.android.iptv.common.util;

import java.io.File;

import app.util.FileDownloader;

final class OldIconsDeleter extends Thread {
    final File dir;

    OldIconsDeleter(File dir) {
        super("deleteOldIconsDir");
        this.dir = dir;
    }

    @Override
    public final void run() {
        final File root = this.dir;
        if (!root.isDirectory() || FileDownloader.deleteRecursively(root)) {
            root.delete();
        }
    }
}
