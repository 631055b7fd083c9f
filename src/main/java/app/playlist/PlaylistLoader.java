/*
 * Reads a playlist from a content URI, a local file or a download, and streams it through
 * FeedParser into an ImportController session. load() reports success through onDone once the
 * sink's start signal fires. It reports failure through errorCallback(true) when opening or
 * parsing throws an IO or URI error, or when no start signal arrives. cancel() sets a stop flag
 * that the parser polls. load() clears that flag first, so a stop from an earlier run does not end
 * a new one.
 */
package app.playlist;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.core.util.Consumer;

import app.util.CancelSignal;
import app.util.FileDownloader;
import app.feed.BatchingSink;
import app.feed.FeedItem;
import app.feed.FeedParser;
import app.feed.TagSource;
import app.icons.IconMap;
import app.playlist.importer.ImportController;
import loading.LoaderCallback;

import urls.ResultFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistLoader implements UrlLoader {
    private final StopFlag stopFlag = new StopFlag();
    private final Runnable onDone;
    private final Context appContext;
    private final Consumer<Boolean> errorCallback;

    public PlaylistLoader(Context context, Runnable onComplete, Consumer<Boolean> onError) {
        // Keeping the application context means the loader holds no reference to an activity
        // passed in.
        this.appContext = context.getApplicationContext();
        this.onDone = onComplete;
        this.errorCallback = onError;
    }

    public static void cancel(PlaylistLoader loader) {
        loader.stopFlag.requestStop();
    }

    @Override
    public void load(String url) {

        try {
            stopFlag.resume();
            // Try-with-resources closes the stream whether parsing ends, is stopped or throws.
            try (BufferedInputStream in = openStream(url)) {
                LoadCallback callback = new LoadCallback();
                ImportController controller = new ImportController(callback, new LoaderCallback(this));
                FeedParser.parse(in, IconMap.getInstance(appContext), controller.getSession(), stopFlag);
                // Lets the writer thread end.
                controller.stop();
                // Parsing that ends without a completion signal counts as a failure
                if (!callback.finished) {
                    // A parse that reads no channel never reaches onStart and is reported here as an
                    // error.
                    errorCallback.accept(true);
                }
            }
        } catch (IOException | URISyntaxException e) {
            errorCallback.accept(true);
        }
    }

    private BufferedInputStream openStream(String url) throws IOException, URISyntaxException {
        if (URLUtil.isContentUrl(url)) {
            return new BufferedInputStream(appContext.getContentResolver().openInputStream(Uri.parse(url)));
        } else if (Playlist.isInvalidUrl(url)) {
            return new BufferedInputStream(new FileInputStream(url));
        } else {
            return FileDownloader.openInputStream(ResultFactory.toUrl(url));
        }
    }

    private final class LoadCallback implements BatchingSink.Sink {
        /**
         * Set only by onStart. load() reads it after parsing to choose between success and the
         * error callback.
         */
        boolean finished;

        @Override
        public void offerEntry(TagSource tags) {
        }

        @Override
        public void offerBatch(List<FeedItem> list) {
        }

        /**
         * Runs on the parsing thread when the first channel is read.
         */
        @Override
        public void onStart() {
            finished = true;
            onDone.run();
        }
    }

    private static final class StopFlag implements CancelSignal {
        /**
         * volatile so that a stop requested on another thread is seen by the parsing thread on its
         * next check.
         */
        private volatile boolean stopped;

        void resume() {
            stopped = false;
        }

        void requestStop() {
            stopped = true;
        }

        @Override
        public boolean isStopped() {
            return stopped;
        }
    }
}
