// Stand-in for the native libVLC engine (org.videolan.libvlc): the engine instance. It keeps the
// context, the options it was built with and the HTTP identity its players send.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    final Context appContext;
    final List<String> options;
    volatile String userAgent;
    volatile String httpReferer;
    Dialog.Callbacks dialogCallbacks;
    private volatile boolean released;

    public LibVLC(Context context, List<String> options) {
        this.appContext = context.getApplicationContext();
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<>();
    }

    /**
     * @param name application name, kept only for the engine's own log
     * @param http the User-Agent header sent on HTTP requests
     */
    public void setUserAgent(String name, String http) {
        this.userAgent = http;
    }

    public void setHttpReferer(String referer) {
        this.httpReferer = referer;
    }

    @Override
    public void release() {
        released = true;
        dialogCallbacks = null;
    }

    @Override
    public boolean isReleased() {
        return released;
    }
}
