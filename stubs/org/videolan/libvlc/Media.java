// Stand-in for the native libVLC engine (org.videolan.libvlc): a media, kept as its URI with the
// options, decoder flags and metadata set on it. It is reference counted like the engine's media.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    final ILibVLC libVLC;
    private final Uri uri;
    final List<String> options = new ArrayList<>();
    final android.util.SparseArray<String> meta = new android.util.SparseArray<>();
    boolean hwDecoderEnabled = true;
    private int refCount = 1;

    public Media(ILibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void addOption(String option) {
        synchronized (options) {
            options.add(option);
        }
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    @Override
    public void setEventListener(AbstractVLCEvent.Listener<? extends AbstractVLCEvent> listener) {
        // This stand-in raises no media events.
    }

    protected void nativeSetMeta(int id, String value) {
        synchronized (meta) {
            meta.put(id, value);
        }
    }

    /**
     * Elementary streams found by the demuxer. This stand-in does not demux, so it knows none.
     */
    private IMedia.Track[] nativeGetTracks() {
        return new IMedia.Track[0];
    }

    synchronized boolean retain() {
        if (refCount <= 0) {
            return false;
        }
        refCount++;
        return true;
    }

    @Override
    public synchronized void release() {
        if (refCount > 0) {
            refCount--;
        }
    }

    @Override
    public synchronized boolean isReleased() {
        return refCount <= 0;
    }
}
