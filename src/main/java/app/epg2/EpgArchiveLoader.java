/*
 * Reads an archive stream entry by entry, sending each ".xml" entry to a fresh stream sync made by
 * the cache and every other non-directory entry to one sync task created in the constructor. After
 * the reader is closed, that shared task's update runs once to commit the non-XML files together.
 */
package app.epg2;

import archive.ArchiveEntry;
import archive.ArchiveReader;
import archive.ArchiveStreamReader;

import app.tvg.cache.CacheStamp;

import errors.ErrorReporter;

import app.util.FileDownloader;

import streams.EntryInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EpgArchiveLoader {
   private final EpgCache loaderFactory;
   private final EpgIndexImporter sink;
   private final CacheStamp session;

   public EpgArchiveLoader(EpgCache loaderFactory, CacheStamp session) {
      this.loaderFactory = loaderFactory;
      this.sink = loaderFactory.createSyncTask(session);
      this.session = session;
   }

   public final void load(InputStream input) throws IOException, InterruptedException {
      ArchiveReader reader = new ArchiveStreamReader(input);

      try {
         while(true) {
            ArchiveEntry entry = reader.getNextEntry();
            if (entry == null) {
               break;
            }

            if (!entry.isDirectory()) {
               String name = entry.getName();
               if (name.endsWith(".xml")) {
                  try {
                     // The stream is built on the reader at this entry; an exception from one XML
                     // entry is reported and the loop continues with the next entry.
                     this.loaderFactory.createStreamSync(this.session, new BufferedInputStream(new EntryInputStream(reader))).update();
                  } catch (Exception e) {
                     ErrorReporter.report(3);
                  }
               } else {
                  this.sink.processFile(name, reader);
               }
            }
         }
      } finally {
         FileDownloader.closeQuietly(reader);
      }

      // Reached only when the loop ends without an exception, after the reader has been closed.
      this.sink.update();
   }
}
