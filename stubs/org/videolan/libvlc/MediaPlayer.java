// Stand-in for the native libVLC engine (org.videolan.libvlc): the media player. It decodes
// nothing. It keeps the media and the playback state, opens the media's source (a file, a content
// URI or HTTP, sending the engine's User-Agent and Referer) to learn whether it can be played,
// reads it to its end, and raises the player events in the engine's order on the thread that made
// the player: MediaChanged, Opening, Buffering, Playing, TimeChanged while playing, Paused, Stopped,
// EndReached and EncounteredError. It knows no tracks.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCObject;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer implements IVLCObject {

    public static class Event extends AbstractVLCEvent {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int PausableChanged = 0x10e;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        private final long arg;

        protected Event(int type) {
            this(type, 0);
        }

        Event(int type, long arg) {
            super(type);
            this.arg = arg;
        }

        public long getLengthChanged() {
            return arg;
        }

        public int getVoutCount() {
            return (int) arg;
        }

        public int getEsChangedType() {
            return (int) arg;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final int IDLE = 0;
    private static final int OPENING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;
    private static final int ENDED = 5;
    private static final int ERROR = 6;

    private static final long TIME_TICK_MS = 250;

    private final LibVLC libVLC;
    private final Handler handler;
    private final VLCVout vout = new VLCVout();
    private volatile EventListener listener;
    private Media media;
    private RendererItem renderer;
    private int state = IDLE;
    /**
     * Counts the opens, so a reader of an earlier open no longer raises events.
     */
    private int session;
    private InputStream source;
    private long time;
    /**
     * Uptime when the clock last started, 0 while it stands.
     */
    private long clockStart;
    private int volume = 100;
    private int audioTrack = 1;
    private boolean videoTrackEnabled = true;
    private String aspectRatio;
    private float scale;
    private volatile boolean released;

    public MediaPlayer(ILibVLC libVLC) {
        this.libVLC = (LibVLC) libVLC;
        // libVLC hands its events to the listener on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void setMedia(IMedia newMedia) {
        if (released) {
            return;
        }
        if (newMedia != null && !((Media) newMedia).retain()) {
            throw new IllegalStateException("media is released");
        }
        closeSession();
        state = IDLE;
        time = 0;
        audioTrack = 1;
        Media old = media;
        media = (Media) newMedia;
        if (old != null) {
            old.release();
        }
        raise(Event.MediaChanged, 0);
    }

    /**
     * The caller owns a reference to the returned media and releases it.
     */
    public synchronized IMedia getMedia() {
        return media != null && media.retain() ? media : null;
    }

    public synchronized boolean hasMedia() {
        return media != null;
    }

    public synchronized int setRenderer(RendererItem item) {
        renderer = item;
        return 0;
    }

    public synchronized void play() {
        if (released || media == null) {
            return;
        }
        if (state == PAUSED) {
            state = PLAYING;
            startClock();
            notifyAll();
            raise(Event.Playing, 0);
            scheduleTick(session);
            return;
        }
        if (state == OPENING || state == PLAYING) {
            return;
        }
        closeSession();
        final int id = session;
        final Media opened = media;
        state = OPENING;
        time = 0;
        raise(Event.Opening, 0);
        Thread input = new Thread(() -> readInput(id, opened), "vlc-input");
        input.setDaemon(true);
        input.start();
    }

    public synchronized void pause() {
        if (state == PLAYING) {
            state = PAUSED;
            stopClock();
            raise(Event.Paused, 0);
        }
    }

    public synchronized void stop() {
        if (released) {
            return;
        }
        int old = state;
        closeSession();
        state = STOPPED;
        time = 0;
        if (old != IDLE && old != STOPPED) {
            raise(Event.Stopped, 0);
        }
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    public synchronized long getTime() {
        return clockStart != 0 ? time + SystemClock.uptimeMillis() - clockStart : time;
    }

    public synchronized void setTime(long time) {
        this.time = time;
        if (clockStart != 0) {
            clockStart = SystemClock.uptimeMillis();
        }
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /**
     * The engine lists the tracks the demuxer found. This stand-in reports, once the media plays,
     * what libVLC gives for a stream with one audio track and no subtitles: "Disable" (id -1) and
     * "Track 1" for audio, "Disable" alone for subtitles. Before that, like libVLC, none (null).
     */
    public synchronized TrackDescription[] getAudioTracks() {
        if (!hasTracks()) {
            return null;
        }
        return new TrackDescription[]{new TrackDescription(-1, "Disable"), new TrackDescription(1, "Track 1")};
    }

    public synchronized int getAudioTrack() {
        return hasTracks() ? audioTrack : -1;
    }

    public synchronized boolean setAudioTrack(int id) {
        if (!hasTracks() || (id != -1 && id != 1)) {
            return false;
        }
        audioTrack = id;
        return true;
    }

    public synchronized TrackDescription[] getSpuTracks() {
        if (!hasTracks()) {
            return null;
        }
        return new TrackDescription[]{new TrackDescription(-1, "Disable")};
    }

    public synchronized int getSpuTrack() {
        return -1;
    }

    public synchronized boolean setSpuTrack(int id) {
        return hasTracks() && id == -1;
    }

    private boolean hasTracks() {
        return !released && (state == PLAYING || state == PAUSED);
    }

    public synchronized void setVideoTrackEnabled(boolean enabled) {
        videoTrackEnabled = enabled;
    }

    public synchronized void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public synchronized void setScale(float scale) {
        this.scale = scale;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        closeSession();
        state = IDLE;
        released = true;
        listener = null;
        if (media != null) {
            media.release();
            media = null;
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    private void readInput(int id, Media opened) {
        InputStream in;
        try {
            in = open(opened.getUri());
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                if (id == session) {
                    state = ERROR;
                    raise(Event.EncounteredError, 0);
                    showError(opened.getUri(), e);
                }
            }
            return;
        }
        synchronized (this) {
            if (id != session) {
                closeQuietly(in);
                return;
            }
            source = in;
            state = PLAYING;
            raise(Event.Buffering, 100);
            raise(Event.Playing, 0);
            startClock();
            scheduleTick(id);
        }
        byte[] buffer = new byte[16384];
        try {
            while (true) {
                synchronized (this) {
                    while (state == PAUSED && id == session) {
                        wait();
                    }
                    if (id != session) {
                        return;
                    }
                }
                if (in.read(buffer) < 0) {
                    break;
                }
            }
            synchronized (this) {
                if (id == session) {
                    stopClock();
                    state = ENDED;
                    raise(Event.EndReached, 0);
                }
            }
        } catch (IOException | InterruptedException e) {
            synchronized (this) {
                if (id == session) {
                    stopClock();
                    state = ERROR;
                    raise(Event.EncounteredError, 0);
                }
            }
        } finally {
            closeQuietly(in);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            InputStream in = libVLC.appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            return in;
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (libVLC.userAgent != null) {
                connection.setRequestProperty("User-Agent", libVLC.userAgent);
            }
            if (libVLC.httpReferer != null && !libVLC.httpReferer.isEmpty()) {
                connection.setRequestProperty("Referer", libVLC.httpReferer);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " from " + uri);
            }
            return connection.getInputStream();
        }
        throw new IOException("no access module for " + scheme);
    }

    private void showError(Uri uri, Exception e) {
        final Dialog.Callbacks callbacks = libVLC.dialogCallbacks;
        if (callbacks != null) {
            final Dialog.ErrorMessage message = new Dialog.ErrorMessage("Your input can't be opened",
                    "Unable to open '" + uri + "': " + e.getMessage());
            handler.post(() -> callbacks.onDisplay(message));
        }
    }

    /**
     * Ends the current open: its reader stops at its next read and raises nothing more.
     */
    private void closeSession() {
        session++;
        stopClock();
        notifyAll();
        if (source != null) {
            closeQuietly(source);
            source = null;
        }
    }

    private void startClock() {
        clockStart = SystemClock.uptimeMillis();
    }

    private void stopClock() {
        if (clockStart != 0) {
            time += SystemClock.uptimeMillis() - clockStart;
            clockStart = 0;
        }
    }

    private void scheduleTick(final int id) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now;
                synchronized (MediaPlayer.this) {
                    if (id != session || state != PLAYING || released) {
                        return;
                    }
                    now = getTime();
                }
                deliver(new Event(Event.TimeChanged, now));
                handler.postDelayed(this, TIME_TICK_MS);
            }
        }, TIME_TICK_MS);
    }

    private void raise(int type, long arg) {
        final Event event = new Event(type, arg);
        handler.post(() -> deliver(event));
    }

    private void deliver(Event event) {
        EventListener current = listener;
        if (current != null) {
            current.onEvent(event);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The video output: the views the engine draws on. With no decoder there is no picture, so no
     * new video layout is reported.
     */
    private final class VLCVout implements IVLCVout {
        private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
        private SurfaceView videoView;
        private SurfaceView subtitlesView;
        private boolean attached;
        private int windowWidth;
        private int windowHeight;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
            subtitlesView = subtitlesSurfaceView;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (videoView == null) {
                throw new IllegalStateException("vout: setVideoView must be called before attachViews");
            }
            if (released) {
                throw new IllegalStateException("player is released");
            }
            attached = true;
            for (Callback callback : callbacks) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            videoView = null;
            subtitlesView = null;
            for (Callback callback : callbacks) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.addIfAbsent(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void setWindowSize(int width, int height) {
            windowWidth = width;
            windowHeight = height;
        }
    }
}
