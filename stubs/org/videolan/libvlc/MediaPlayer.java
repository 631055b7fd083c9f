// Stand-in for the native libVLC engine (org.videolan.libvlc): the media player. It decodes
// nothing. It keeps the media and the playback state, opens the media's source (a file, a content
// URI or HTTP, sending the engine's User-Agent and Referer) to learn whether it can be played,
// reads it to its end, and raises the player events in the engine's order on the thread that made
// the player: MediaChanged, Opening, Buffering, Playing, TimeChanged while playing, Paused, Stopped,
// EndReached and EncounteredError. Of an MPEG transport stream it lists the audio and subtitle
// tracks that the stream's program map declares, as the demuxer does, and raises ESAdded for them.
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
        /**
         * This stub never raises PositionChanged, SeekableChanged, PausableChanged, LengthChanged,
         * Vout or ESDeleted, though libVLC raises them for a media it plays.
         */
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int PausableChanged = 0x10e;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        /**
         * One value backs every getter here. libVLC's event keeps separate values and also has
         * getTimeChanged, getBuffering and getEsChangedID, which this stub lacks, so a listener
         * can read the time of a TimeChanged only through getLengthChanged, which returns this
         * shared field.
         */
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
    /**
     * The tracks of the current media, each list led by "Disable" (id -1); null until the
     * stream's program map has been read.
     */
    private TrackDescription[] audioTracks;
    private TrackDescription[] spuTracks;
    private int audioTrack = -1;
    private int spuTrack = -1;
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

    /**
     * The item is only kept and 0, libVLC's success value, is returned; unlike libVLC, which sends
     * the output to the renderer, nothing goes to it here.
     */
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

    /**
     * Only moves the clock: unlike libVLC, which seeks the stream, the input is not read again
     * from the new point.
     */
    public synchronized void setTime(long time) {
        this.time = time;
        if (clockStart != 0) {
            clockStart = SystemClock.uptimeMillis();
        }
    }

    public synchronized int getVolume() {
        return volume;
    }

    /**
     * Any value is kept and 0 returned, where libVLC answers -1 for a volume out of its range; no
     * sound plays here, so the value changes nothing.
     */
    public synchronized int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /**
     * The tracks the demuxer found, once the media plays; before that, like libVLC, none (null).
     */
    public synchronized TrackDescription[] getAudioTracks() {
        return hasTracks() ? audioTracks : null;
    }

    public synchronized int getAudioTrack() {
        return hasTracks() ? audioTrack : -1;
    }

    public synchronized boolean setAudioTrack(int id) {
        if (!hasTrack(audioTracks, id)) {
            return false;
        }
        audioTrack = id;
        return true;
    }

    public synchronized TrackDescription[] getSpuTracks() {
        return hasTracks() ? spuTracks : null;
    }

    public synchronized int getSpuTrack() {
        return hasTracks() ? spuTrack : -1;
    }

    public synchronized boolean setSpuTrack(int id) {
        if (!hasTrack(spuTracks, id)) {
            return false;
        }
        spuTrack = id;
        return true;
    }

    private boolean hasTracks() {
        return !released && audioTracks != null && (state == PLAYING || state == PAUSED);
    }

    private boolean hasTrack(TrackDescription[] tracks, int id) {
        if (hasTracks()) {
            for (TrackDescription track : tracks) {
                if (track.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only kept: with no decoder and no picture, this and the aspect ratio and scale setters
     * change nothing here, unlike libVLC.
     */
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
            // Buffering is raised once, straight at 100, where libVLC reports it in steps as its
            // cache fills.
            raise(Event.Buffering, 100);
            raise(Event.Playing, 0);
            startClock();
            scheduleTick(id);
        }
        // The source is read as fast as it arrives, not at the media's playback rate as in libVLC,
        // so EndReached comes when the last byte is read, however far the clock has run by then.
        byte[] buffer = new byte[16384];
        ProgramMap programMap = new ProgramMap();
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
                int read = in.read(buffer);
                if (read < 0) {
                    break;
                }
                if (programMap.audio == null && programMap.feed(buffer, read)) {
                    addTracks(id, programMap);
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

    /**
     * The demuxer's tracks for the media: the first audio track plays, subtitles stay off. As in
     * the engine, each track is announced (ESAdded), then the audio track that plays (ESSelected).
     */
    private synchronized void addTracks(int id, ProgramMap programMap) {
        if (id != session) {
            return;
        }
        audioTracks = programMap.audio;
        spuTracks = programMap.spu;
        audioTrack = audioTracks.length > 1 ? audioTracks[1].id : -1;
        for (int i = 1; i < audioTracks.length; i++) {
            raise(Event.ESAdded, 0);
        }
        for (int i = 1; i < spuTracks.length; i++) {
            // 0 and 2 are the audio and text types of IMedia.Track.Type; libVLC's event also
            // carries the stream's id, which this one does not.
            raise(Event.ESAdded, 2);
        }
        if (audioTrack != -1) {
            raise(Event.ESSelected, 0);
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
        // Other schemes, which libVLC opens through its other access modules, such as RTSP or UDP,
        // fail here and end in EncounteredError and the error dialog.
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
        audioTracks = null;
        spuTracks = null;
        audioTrack = -1;
        spuTrack = -1;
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

    /**
     * TimeChanged follows a fixed 250 ms tick of the uptime clock, where libVLC reports the time
     * of what it has decoded.
     */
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

    /**
     * Reads the program map of an MPEG transport stream: the program association table (PID 0)
     * names the PID of the first program's map table, which lists the elementary streams with
     * their types and descriptors. Audio and subtitle streams become tracks named as libVLC names
     * them: "Track n", and the language in brackets when a descriptor gives one.
     */
    private static final class ProgramMap {
        private final byte[] packet = new byte[188];
        private int filled;
        private int mapPid = -1;
        TrackDescription[] audio;
        TrackDescription[] spu;

        /**
         * Takes the next bytes of the stream; true once the program map has been read.
         */
        boolean feed(byte[] data, int length) {
            for (int i = 0; i < length && audio == null; i++) {
                // packets start with the sync byte 0x47
                if (filled == 0 && data[i] != 0x47) {
                    continue;
                }
                packet[filled++] = data[i];
                if (filled == packet.length) {
                    filled = 0;
                    readPacket();
                }
            }
            return audio != null;
        }

        private int u16(int i) {
            return ((packet[i] & 0xFF) << 8) | (packet[i + 1] & 0xFF);
        }

        /**
         * A table section that starts in the packet (the tables read here fit in one).
         */
        private void readPacket() {
            int pid = u16(1) & 0x1FFF;
            boolean sectionStart = (packet[1] & 0x40) != 0;
            if (!sectionStart || (pid != 0 && pid != mapPid) || (packet[3] & 0x10) == 0) {
                return;
            }
            int offset = 4;
            if ((packet[3] & 0x20) != 0) {
                offset += 1 + (packet[4] & 0xFF);
            }
            if (offset >= packet.length) {
                return;
            }
            offset += 1 + (packet[offset] & 0xFF);
            if (offset + 12 > packet.length) {
                return;
            }
            // the section's last four bytes are its CRC
            int end = Math.min(packet.length, offset + 3 + (u16(offset + 1) & 0x0FFF) - 4);
            if (pid == 0 && packet[offset] == 0) {
                for (int i = offset + 8; i + 4 <= end; i += 4) {
                    if (u16(i) != 0) {
                        mapPid = u16(i + 2) & 0x1FFF;
                        return;
                    }
                }
            } else if (pid == mapPid && packet[offset] == 2) {
                readMap(offset + 12 + (u16(offset + 10) & 0x0FFF), end);
            }
        }

        private void readMap(int start, int end) {
            List<TrackDescription> audioList = new ArrayList<>();
            List<TrackDescription> spuList = new ArrayList<>();
            audioList.add(new TrackDescription(-1, "Disable"));
            spuList.add(new TrackDescription(-1, "Disable"));
            for (int i = start; i + 5 <= end; ) {
                int type = packet[i] & 0xFF;
                int pid = u16(i + 1) & 0x1FFF;
                int infoEnd = Math.min(end, i + 5 + (u16(i + 3) & 0x0FFF));
                // MPEG-1/2 audio, AAC, LATM, AC-3 and E-AC-3 (ATSC)
                boolean isAudio = type == 0x03 || type == 0x04 || type == 0x0F || type == 0x11
                        || type == 0x81 || type == 0x87;
                boolean isSpu = false;
                String language = null;
                for (int d = i + 5; d + 2 <= infoEnd; d += 2 + (packet[d + 1] & 0xFF)) {
                    int tag = packet[d] & 0xFF;
                    // private data: AC-3 and E-AC-3 audio, DVB subtitles and teletext (DVB)
                    isAudio |= type == 0x06 && (tag == 0x6A || tag == 0x7A);
                    isSpu |= type == 0x06 && (tag == 0x59 || tag == 0x56);
                    if ((tag == 0x0A || tag == 0x59 || tag == 0x56) && (packet[d + 1] & 0xFF) >= 3 && d + 5 <= infoEnd) {
                        language = new String(packet, d + 2, 3, StandardCharsets.ISO_8859_1);
                    }
                }
                List<TrackDescription> tracks = isAudio ? audioList : isSpu ? spuList : null;
                if (tracks != null) {
                    String name = "Track " + tracks.size();
                    if (language != null) {
                        name += " - [" + new Locale(language).getDisplayLanguage(Locale.ENGLISH) + "]";
                    }
                    tracks.add(new TrackDescription(pid, name));
                }
                i = infoEnd;
            }
            spu = spuList.toArray(new TrackDescription[0]);
            audio = audioList.toArray(new TrackDescription[0]);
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
