/*
 * Logs analytics for TVG imports, with one tracker per source URL. A request starts a ten-minute
 * timer on the main looper; when it fires, a not-started failure is logged with the trigger.
 * requestId links a queued job to its later outcome. The outcome callbacks clear it, so the next
 * request logs a fresh tvg_request event.
 */
package ru.bellevio.android.iptv.common.loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.UUID;

import importer.ImportStatus;
import app.tvg.cache.CacheStamp;
import logging.Logger;

public final class TvgImportTracker {
    /**
     * Guarded by the synchronized getInstance; entries are added but never removed.
     */
    private static final HashMap<String, TvgImportTracker> trackers = new HashMap<>();

    final Handler handler;
    private UUID requestId;
    private final Logger analytics;

    /**
     * Report import in case it's stuck in background.
     */
    public final void requestImport(UUID id, ImportTrigger trigger) {
        // Only the first request since the last outcome is logged; repeats just replace the id and
        // restart the timer.
        if (requestId == null) {
            Bundle bundle = new Bundle();
            bundle.putString("status", "requested");
            bundle.putString("cause", trigger.name());
            analytics.logEvent("tvg_request", bundle);
        }

        requestId = id;
        handler.removeMessages(1);
        // 600000 ms is ten minutes; removing message 1 first keeps at most one pending timer per
        // tracker.
        handler.sendMessageDelayed(handler.obtainMessage(1, trigger), 600000L);
    }

    public final void onImportSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("status", "success");
        analytics.logEvent("tvg_success", bundle);
        requestId = null;
    }

    /**
     * The source was loaded recently enough that the import was not needed.
     */
    public final void onImportSkipped() {
        Bundle bundle = new Bundle();
        bundle.putString("status", "skipped");
        analytics.logEvent("tvg_success", bundle);
        requestId = null;
    }

    TvgImportTracker(Logger analytics) {
        this.analytics = analytics;
        // The callback runs on the main thread, and the trigger travels as the message object.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    reportNotStarted(TvgImportTracker.this, (TvgImportTracker.ImportTrigger) msg.obj);
                }
                return true;
            }
        });
    }

    static void reportNotStarted(TvgImportTracker tvgImportTracker, ImportTrigger trigger) {
        Bundle bundle = new Bundle();
        bundle.putString("status", "not_started");
        bundle.putString("cause", trigger.name());
        tvgImportTracker.analytics.logEvent("tvg_failed", bundle);
    }

    public static synchronized TvgImportTracker getInstance(String url) {
        TvgImportTracker tvgImportTracker = trackers.get(url);
        if (tvgImportTracker == null) {
            tvgImportTracker = new TvgImportTracker(Logger.getInstance());
            trackers.put(url, tvgImportTracker);
        }

        return tvgImportTracker;
    }

    /**
     * Status code 4 is passed to ImportStatus.name, and the exception is logged separately.
     */
    public final void onImportError(CacheStamp cacheStamp, Exception e, long currentTimeMillis) {
        reportFailure(cacheStamp, 4, currentTimeMillis);
        analytics.logError("m", "Importing tvg", e);
        requestId = null;
    }

    public final void onImportFinished(UUID id, @Nullable CacheStamp cacheStamp, long currentTimeMillis) {
        // Outcomes of superseded requests are ignored: only the id stored by the latest
        // requestImport is reported, with status code 3.
        if (id.equals(requestId)) {
            reportFailure(cacheStamp, 3, currentTimeMillis);
            requestId = null;
        }
    }

    private void reportFailure(CacheStamp cacheStamp, int status, long currentTimeMillis) {
        Bundle bundle = new Bundle();
        bundle.putString("status", ImportStatus.name(status));
        if (cacheStamp != null) {
            // Age of the cached data: for example, now 1,000,000 and last modified 400,000 give
            // 600,000 ms.
            bundle.putLong("fromLastUpdateMs", currentTimeMillis - cacheStamp.getLastModified());
        }
        analytics.logEvent("tvg_failed", bundle);
    }

    /**
     * Constant names are logged as they stand as the cause value.
     */
    enum ImportTrigger {
        app_initialized_hack, update_playlist_success, updated_playlist_restore, manual, tvg_changed
    }

    public final void reset() {
        requestId = null;
    }
}
