// Stand-in for the native libVLC engine (org.videolan.libvlc): a renderer (cast device) found by a
// RendererDiscoverer.
package org.videolan.libvlc;

public class RendererItem {
    public final String name;
    public final String displayName;

    RendererItem(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public void release() {
        // Holds no engine resources in this stand-in.
    }

    @Override
    public String toString() {
        return displayName + " (" + name + ")";
    }
}
