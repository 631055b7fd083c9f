/*
 * Process-wide singleton over the Cast framework that tracks whether a session is connected, sends
 * a PlaybackTarget to the device and maps remote media back to a local stream. startCast takes the
 * current session, builds MediaInfo from the stream (title, logo, content type guessed from the
 * URL, custom data with the database URL, key, catchup and codec), and then calls loadStream.
 * loadStream reads what the device is already playing, and only then does startCast register a
 * one-shot PlaybackListener and issue the load. LoadResultCallback reports the result to a
 * CastListener. The connected flag and the lastCustomData cache are shared state.
 * resolveFromMediaInfo reads the same custom data keys to rebuild a StreamInfo. When cast is
 * unavailable, most methods return early or return null.
 */
package ru.bellevio.android.iptv.common.chromecast;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleObserver;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.channel.dao.ChannelDetails;
import app.events.CastLoadCallable;
import app.events.ListenerList;
import app.icons.IconMap;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.playback2.StreamSettings;
import app.player.PlayerSelector;

import callbacks.ConnectionNotifier;
import callbacks.ConsumerCallback;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;

import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;

import logging.Logger;

import events.PlayerState;
import events.PlayerEventBus;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;
import ru.bellevio.android.iptv.common.util.PlayerUtils;

public class ChromecastService implements LifecycleObserver {

    /**
     * Receives the result of loading a stream on the cast device.
     */
    public interface CastListener {
        /**
         * Called when the cast device loaded the stream.
         * @param stream stream that was loaded
         */
        void onSuccess(PlaybackTarget stream);

        /**
         * Called when the cast device failed to load the stream.
         * @param stream stream that failed to load
         */
        void onFailure(PlaybackTarget stream);
    }

    /**
     * Listener that does nothing.
     */
    public static CastListener NO_OP_LISTENER = new CastListener() {
        @Override
        public final void onSuccess(final PlaybackTarget s) {
        }

        @Override
        public final void onFailure(final PlaybackTarget s) {
        }
    };

    /**
     * The application context, so the singleton never holds an Activity.
     */
    private final Context appContext;
    /**
     * <code>true</code>, if Chromecast service is available
     */
    private final boolean available;

    /**
     * Created lazily by getInstance. After the first call, the context passed to getInstance is
     * ignored.
     */
    private static ChromecastService instance;

    /**
     * Written only through setConnected from session callbacks, and read by isConnected and
     * openExpandedControls.
     */
    private boolean connected;
    private final AsyncRunner executor = new AsyncRunner();

    /**
     * Result of reading the device's current media. A fresh instance has a null codec and a null
     * stream, and loadStream and loadMedia hand over such an empty instance when there is nothing
     * to read.
     */
    public static final class StreamInfo {

        public StreamSettings.DecoderType codec;
        public PlaybackTarget stream;
    }

    /**
     * Pairs the content URL (first) with the custom data (second) of the last media sent or seen.
     * resolveFromMediaInfo falls back to it when the device reports media without custom data, but
     * only if the content id equals the stored URL.
     */
    private Pair<String, JSONObject> lastCustomData;

    /**
     * Sets remote player to connected/disconnected state.
     *
     * @param connected The connect state
     */
    public final void setConnected(final boolean connected) {
        this.connected = connected;
        // Mirrors the state to the ConnectionNotifier singleton, so code outside this service can
        // observe it too.
        ConnectionNotifier.getInstance().setConnected(connected);
    }

    /**
     * Every callback updates the connected flag first and then forwards to the registered
     * listeners, so they see isConnected() already updated. Starting, started, resuming and
     * resumed set it to true; the others set it to false.
     */
    private final ListenerList sessionListener = new ListenerList() {
        @Override
        public final void onSessionEnding(@NonNull final Session session) {
            setConnected(false);
            super.onSessionEnding(session);
        }

        @Override
        public final void onSessionResumed(@NonNull final Session session, final boolean wasSuspended) {
            setConnected(true);
            super.onSessionResumed(session, wasSuspended);
        }

        @Override
        public final void onSessionEnded(@NonNull final Session session, final int error) {
            setConnected(false);
            super.onSessionEnded(session, error);
        }

        @Override
        public final void onSessionStarting(@NonNull final Session session) {
            setConnected(true);
            super.onSessionStarting(session);
        }

        @Override
        public final void onSessionStarted(@NonNull final Session session, @NonNull final String sessionId) {
            setConnected(true);
            super.onSessionStarted(session, sessionId);
        }

        @Override
        public final void onSessionResumeFailed(@NonNull final Session session, final int error) {
            setConnected(false);
            super.onSessionResumeFailed(session, error);
        }

        @Override
        public final void onSessionStartFailed(@NonNull final Session session, final int error) {
            setConnected(false);
            super.onSessionStartFailed(session, error);
        }

        @Override
        public final void onSessionSuspended(@NonNull final Session session, final int reason) {
            setConnected(false);
            super.onSessionSuspended(session, reason);
        }

        @Override
        public final void onSessionResuming(@NonNull final Session session, @NonNull final String sessionId) {
            setConnected(true);
            super.onSessionResuming(session, sessionId);
        }
    };

    /**
     * available becomes true only when the cast feature is supported, Play services reports 0
     * (success), and CastContext is obtained without throwing.
     */
    private ChromecastService(Context context) {
        this.appContext = context.getApplicationContext();

        final boolean feature = !PlayerUtils.isCastUnsupported(context);
        // Short-circuit: Play services is not queried at all on devices where cast is unsupported.
        final boolean googleServicesAvailable = feature && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;

        CastContext castContext = null;
        if (googleServicesAvailable) {
            try {
                castContext = CastContext.getSharedInstance(context);
            } catch (Exception ex) {
                // The failure is logged and castContext stays null, so the service reports
                // unavailable instead of crashing the caller.
                Logger.getInstance().logError(TAG, "Error get cast context", ex);
            }
        }

        available = castContext != null;
        if (available) {
            final SessionManager sessionManager = castContext.getSessionManager();
            // Registering for Session.class delivers events for every session type to
            // sessionListener.
            sessionManager.addSessionManagerListener(sessionListener, Session.class);
            final CastSession currentCastSession = sessionManager.getCurrentCastSession();
            // A connected session is replayed through onSessionStarting and onSessionStarted, so
            // connected is true at once instead of after the next session event.
            if (currentCastSession != null && currentCastSession.isConnected()) {
                sessionListener.onSessionStarting(currentCastSession);
                sessionListener.onSessionStarted(currentCastSession, currentCastSession.getSessionId());
            }
        }
    }

    public final boolean isAvailable() {
        return available;
    }

    /**
     * <code>true</code>, if something is connected to Chromecast.
     */
    public final boolean isConnected() {
        return connected;
    }

    private static final String TAG = "ChromecastService";

    @NonNull
    public final JSONObject buildCustomData(PlaybackTarget stream) {
        final PlaybackRequest request = stream.getRequest();
        final JSONObject customData = new JSONObject();

        try {
            customData.put("iptv_url", request.getDbUrl());
            customData.put("iptv_key", String.valueOf(request.getNumber()));
            final CatchupOptions catchup = request.getCatchupOptions();
            customData.put("iptv_catchup", catchup != null ? catchup.toJson() : null);
            customData.put("iptv_codec", request.getVideoOptions().getCodec(true));
        } catch (JSONException e) {
            Logger.getInstance().logError(TAG, "Custom data error for " + stream, e);
        }
        return customData;
    }

    /**
     * Starts casting to Chromecast.
     *
     * @param ctx     The Context
     * @param stream  The stream to start
     * @param params  The start parameters
     * @param listener  The listener to notify about the load result
     * @param eventBus The event bus to send player notifications to
     *
     */
    public final void startCast(final Context ctx, final PlaybackTarget stream,
                                final PlayerStartParams params,
                                final CastListener listener, final PlayerEventBus eventBus) {

        // A null stream, no connected session or no remote client ends the call silently, and the
        // listener is never notified.
        if (stream == null) {
            return;
        }

        final ChromecastService instance = getInstance(ctx);
        final CastSession session = instance.getCurrentSession();
        if (session == null) {
            return;
        }
        final RemoteMediaClient client = session.getRemoteMediaClient();
        if (client == null) {
            Log.w(TAG, "start(): null RemoteMediaClient");
            return;
        }

        // The target actually cast has the catchup start applied. Its URI, metadata and custom
        // data are used from here on, but the listener later receives the original stream.
        final PlaybackTarget cast = CatchupHelper.applyCatchupStart(stream, params, true);

        final CastDevice device = session.getCastDevice();
        final MediaMetadata meta = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        final PlaybackRequest request = cast.getRequest();
        meta.putString(MediaMetadata.KEY_TITLE, ChannelNumberFormatter.formatChannelName(ctx, request));
        try {
            String logo = request.getLogo();
            if (logo != null) {
                IconMap iconMap = IconMap.getInstance(ctx);
                // A 480-sized icon URL is requested, decoded and parsed. A URISyntaxException from
                // this lookup only drops the image, and the cast continues without it.
                logo = iconMap.getSizedIconUrl(logo, 480);
                meta.addImage(new WebImage(Uri.parse(Uri.decode(logo)), 0, 0));
            }
        } catch (final URISyntaxException e) {
            Logger.getInstance().logError(TAG, "Error retrieve icon", e);
        }

        final String link = cast.getUri().toString();

        final MediaInfo.Builder infoBuilder = new MediaInfo.Builder(link);
        // Every cast is marked as a live stream.
        infoBuilder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);

        String contentType = "application/octet-stream";
        for (Map.Entry<String, String> entry : CONTENT_TYPES.entrySet()) {
            if (link.contains(entry.getKey())) {
                contentType = entry.getValue();
                break;
            }
        }

        infoBuilder.setContentType(contentType);
        infoBuilder.setMetadata(meta);

        final JSONObject customData = buildCustomData(cast);
        infoBuilder.setCustomData(customData);

        final MediaInfo mediaInfo = infoBuilder.build();

        final MediaLoadOptions.Builder loadRequest = new MediaLoadOptions.Builder();

        // The play position is set only when the target has one; otherwise the library default
        // applies.
        final Long pos = cast.getStartPosition();
        if (pos != null) {
            loadRequest.setPlayPosition(pos);
        }
        // Null params or a non-true paused flag means the media starts playing on load.
        final boolean paused = params != null && Boolean.TRUE.equals(params.paused);
        loadRequest.setAutoplay(!paused);

        // Passing a null stream resolves whatever the device plays now without matching it against
        // a local stream. PlaybackListener compares that result with the new target to decide
        // whether to post MediaChanged.
        getInstance(ctx).loadStream(null, streamInfo -> {
            final PlaybackListener clientCallback = new PlaybackListener(cast, streamInfo, eventBus, client,
                    params != null ? params.onReady : null);
            // The callback is registered before load, so the status update that the load causes
            // reaches it.
            client.registerCallback(clientCallback);
            // The key is the same URI string given to MediaInfo.Builder, so it equals the content
            // id the device reports. It is stored before load, so resolveFromMediaInfo can use it
            // if the reported media lacks custom data.
            lastCustomData = new Pair<>(cast.getUri().toString(), mediaInfo.getCustomData());
            client.load(mediaInfo, loadRequest.build()).setResultCallback(new LoadResultCallback(listener, stream, client, device));
        });
    }

    /**
     * Use it if you are interested in Chromecast connect status.
     *
     * @param lsn The listener
     */
    @MainThread
    public final void addSessionListener(final SessionManagerListener<Session> lsn) {
        // Does nothing when cast is unavailable. With a live session, onSessionStarting and
        // onSessionStarted are replayed to the new listener before it is added, as in the
        // constructor.
        if (!available) {
            return;
        }

        final CastSession currentSession = getCurrentSession();
        if (currentSession != null) {
            lsn.onSessionStarting(currentSession);
            lsn.onSessionStarted(currentSession, currentSession.getSessionId());
        }
        sessionListener.addListener(lsn);
    }

    public final void removeSessionListener(final SessionManagerListener<Session> lsn) {
        if (!available) {
            return;
        }
        sessionListener.removeListener(lsn);
    }

    public final void endSession() {
        if (!available) {
            return;
        }

        final CastContext castContext = CastContext.getSharedInstance(appContext);
        // Passing true also stops playback on the receiver, not just the local session.
        castContext.getSessionManager().endCurrentSession(true);
    }

    @Nullable
    public final CastSession getCurrentSession() {
        // Null when cast is unavailable or the current session is not connected.
        if (!available) {
            return null;
        }

        final SessionManager sessionManager = CastContext.getSharedInstance(appContext).getSessionManager();
        final CastSession currentSession = sessionManager.getCurrentCastSession();
        return currentSession != null && currentSession.isConnected() ? currentSession : null;
    }

    /**
     * Opens the player screen for the stream while connected to Chromecast.
     *
     * @param activity from which to open the player screen.
     */
    public final boolean openExpandedControls(final Activity activity, final PlaybackTarget stream) {
        // Relies on the connected flag from session events rather than querying the session.
        // Returns true only when the player screen was started.
        if (isConnected()) {
            PlayerSelector.startAdsVideoActivity(activity, stream);
            return true;
        }
        return false;
    }

    /**
     * With no connected remote client, the consumer gets an empty StreamInfo at once. Otherwise
     * the media currently loaded on the client, which may be null, goes to loadMedia.
     */
    public final void loadStream(final PlaybackTarget stream, final Consumer<StreamInfo> consumer) {
        final RemoteMediaClient client = getInstance(appContext).getRemoteMediaClient();
        if (client != null) {
            final MediaInfo mediaInfo = client.getMediaInfo();
            loadMedia(stream, mediaInfo, consumer);
        } else {
            consumer.accept(new StreamInfo());
        }
    }

    @MainThread
    public final void loadMedia(final PlaybackTarget stream, @Nullable final MediaInfo mediaInfo,
                                final Consumer<StreamInfo> streamConsumer) {
        final StreamInfo si = new StreamInfo();
        // Non-null media info is resolved asynchronously through CastLoadCallable on the
        // AsyncRunner, and the result reaches the consumer through ConsumerCallback. Null media
        // info gives an immediate empty StreamInfo.
        if (mediaInfo != null) {
            executor.executeCallable(new CastLoadCallable(this, mediaInfo, stream, si),
                    new ConsumerCallback(streamConsumer));
        } else {
            streamConsumer.accept(si);
        }
    }

    /**
     * Reports the outcome of a load request to a CastListener together with the originally
     * requested stream.
     */
    private static final class LoadResultCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {

        private final CastListener callback;

        private final PlaybackTarget stream;

        private final RemoteMediaClient remoteClient;

        private final CastDevice device;

        LoadResultCallback(final CastListener callback,
                           final PlaybackTarget stream,
                           final RemoteMediaClient remoteClient,
                           final CastDevice device) {
            this.callback = callback;
            this.stream = stream;
            this.remoteClient = remoteClient;
            this.device = device;
        }

        @Override
        public final void onResult(@NonNull final RemoteMediaClient.MediaChannelResult result) {
            final Status status = result.getStatus();
            final int statusCode = status.getStatusCode();
            // 2103: the load request was cancelled
            if (statusCode != 2103) {
                // A cancelled load notifies neither onSuccess nor onFailure.
                if (status.isSuccess()) {
                    callback.onSuccess(stream);
                } else {
                    callback.onFailure(stream);
                }
            }
        }
    }

    /**
     * One-shot listener: on its first status update it posts the opening events, unregisters itself
     * and runs onStarted.
     */
    private static final class PlaybackListener extends RemoteMediaClient.Callback {

        private final PlaybackTarget stream;

        private final StreamInfo info;

        private final PlayerEventBus eventSink;

        private final RemoteMediaClient remoteClient;

        private final Runnable onStarted;

        @Override
        public final void onStatusUpdated() {
            // MediaChanged is posted only when the new target differs from what the device was
            // playing. For example, with the device on channel A and a cast of B, MediaChanged
            // comes before Opening.
            if (!stream.isSameAs(info.stream)) {
                eventSink.post(PlayerState.MediaChanged);
            }
            eventSink.post(PlayerState.Opening);
            eventSink.post(PlayerState.SeekableChanged);
            eventSink.post(PlayerState.LengthChanged);
            // Unregistering right away means later status updates do not post the opening events
            // again.
            remoteClient.unregisterCallback(this);
            if (onStarted != null) {
                onStarted.run();
            }
        }

        PlaybackListener(final PlaybackTarget stream,
                         final StreamInfo info,
                         final PlayerEventBus eventSink,
                         final RemoteMediaClient remoteClient,
                         @Nullable final Runnable onStarted) {
            this.stream = stream;
            this.info = info;
            this.eventSink = eventSink;
            this.remoteClient = remoteClient;
            this.onStarted = onStarted;
        }
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized ChromecastService getInstance(final Context context) {
        if (instance == null) {
            instance = new ChromecastService(context);
        }
        return instance;
    }

    /**
     * Fills streamInfo from the custom data of mediaInfo and returns it. Custom data present on
     * the media is cached. When it is absent, the cache is used only if its URL equals
     * mediaInfo.getContentId(). Missing iptv_url or iptv_key returns streamInfo unchanged.
     */
    public static StreamInfo resolveFromMediaInfo(final ChromecastService castService,
                                                  final MediaInfo mediaInfo,
                                                  final PlaybackTarget currentStream,
                                                  final StreamInfo streamInfo) {

        final Context context = castService.appContext;
        JSONObject customData = mediaInfo.getCustomData();

        if (customData == null) {
            // A cached entry is used only when its URL equals the reported content id and its
            // custom data is non-null. Any other case returns streamInfo untouched.
            if (castService.lastCustomData != null && castService.lastCustomData.first.equals(mediaInfo.getContentId())) {
                customData = castService.lastCustomData.second;
                if (customData == null) {
                    return streamInfo;
                }
            } else {
                return streamInfo;
            }
        } else {
            // Media that carries custom data refreshes the cache, keyed by its content id.
            castService.lastCustomData = new Pair<>(mediaInfo.getContentId(), customData);
        }

        try {
            final String dbUrl = customData.getString("iptv_url");
            final String key = customData.getString("iptv_key");
            // A current stream with the same database URL is reused as is, without a database
            // lookup.
            if (currentStream != null && dbUrl.equals(currentStream.getRequest().getDbUrl())) {
                streamInfo.stream = currentStream;
            } else {
                // Otherwise the channel is rebuilt from the database by URL and key. A null entry
                // leaves streamInfo.stream unset, but the codec is still filled in below.
                final ChannelDetails entry = AppDatabase.getInstance(context).channelDao().createChannelItemByUrl(context, dbUrl, key);
                if (entry != null) {
                    final PlaybackTarget s = new PlaybackTarget(Uri.parse(mediaInfo.getContentId()),
                            StreamResolver.createChannelFromEntry(context, entry));
                    try {
                        // A missing or malformed iptv_catchup leaves the new target without
                        // catchup options.
                        final JSONObject catchup = customData.getJSONObject("iptv_catchup");
                        s.getRequest().setCatchupOptions(CatchupOptions.fromJson(catchup));
                    } catch (JSONException ignored) {
                    }

                    streamInfo.stream = s;
                }
            }

        } catch (final JSONException e) {
            // A missing iptv_url or iptv_key returns early, so the codec is not set either.
            return streamInfo;
        }

        try {
            // A missing or unknown codec name becomes AUTO. For example, "XYZ" makes valueOf
            // throw, and the codec falls back to AUTO.
            streamInfo.codec = StreamSettings.DecoderType.valueOf(customData.getString("iptv_codec"));
        } catch (final Exception ignored) {
            streamInfo.codec = StreamSettings.DecoderType.AUTO;
        }

        return streamInfo;
    }

    /**
     * Order matters: startCast takes the first key contained in the link, so earlier entries win
     * over later ones.
     */
    private static final LinkedHashMap<String, String> CONTENT_TYPES;

    static {
        CONTENT_TYPES = new LinkedHashMap<>();
        CONTENT_TYPES.put(".htm", "text/html");
        CONTENT_TYPES.put(".html", "text/html");
        CONTENT_TYPES.put(".txt", "text/plain");
        CONTENT_TYPES.put(".xml", "text/xml");
        CONTENT_TYPES.put(".dtd", "text/dtd");
        CONTENT_TYPES.put(".css", "text/css");
        CONTENT_TYPES.put(".gif", "image/gif");
        CONTENT_TYPES.put(".jpe", "image/jpeg");
        CONTENT_TYPES.put(".jpg", "image/jpeg");
        CONTENT_TYPES.put(".jpeg", "image/jpeg");
        CONTENT_TYPES.put(".png", "image/png");
        CONTENT_TYPES.put(".pct", "image/x-pict");
        CONTENT_TYPES.put(".mpjpeg", "multipart/x-mixed-replace; boundary=7b3cc56e5f51db803f790dad720ed50a");
        CONTENT_TYPES.put(".avi", "video/avi");
        CONTENT_TYPES.put(".asf", "video/x-ms-asf");
        CONTENT_TYPES.put(".m1a", "audio/mpeg");
        CONTENT_TYPES.put(".m2a", "audio/mpeg");
        CONTENT_TYPES.put(".m1v", "video/mpeg");
        CONTENT_TYPES.put(".m2v", "video/mpeg");
        CONTENT_TYPES.put(".mp2", "audio/mpeg");
        CONTENT_TYPES.put(".mp3", "audio/mpeg");
        CONTENT_TYPES.put(".mpa", "audio/mpeg");
        CONTENT_TYPES.put(".mpg", "video/mpeg");
        CONTENT_TYPES.put(".mpeg", "video/mpeg");
        CONTENT_TYPES.put(".mpe", "video/mpeg");
        CONTENT_TYPES.put(".mov", "video/quicktime");
        CONTENT_TYPES.put(".moov", "video/quicktime");
        CONTENT_TYPES.put(".oga", "audio/ogg");
        CONTENT_TYPES.put(".ogg", "application/ogg");
        CONTENT_TYPES.put(".ogm", "application/ogg");
        CONTENT_TYPES.put(".ogv", "video/ogg");
        CONTENT_TYPES.put(".ogx", "application/ogg");
        CONTENT_TYPES.put(".opus", "audio/ogg; codecs=opus");
        CONTENT_TYPES.put(".spx", "audio/ogg");
        CONTENT_TYPES.put(".wav", "audio/wav");
        CONTENT_TYPES.put(".wma", "audio/x-ms-wma");
        CONTENT_TYPES.put(".wmv", "video/x-ms-wmv");
        CONTENT_TYPES.put(".webm", "video/webm");
    }

    /**
     * Returns null when no session is connected or the session has no device.
     */
    public final String getDeviceName() {
        final CastSession session = getCurrentSession();
        if (session != null) {
            final CastDevice device = session.getCastDevice();
            if (device != null) {
                return device.getFriendlyName();
            }
        }
        return null;
    }

    @Nullable
    public final RemoteMediaClient getRemoteMediaClient() {
        // Returns null when cast is unavailable or no session is connected.
        final CastSession session = getCurrentSession();
        return session != null ? session.getRemoteMediaClient() : null;
    }
}
