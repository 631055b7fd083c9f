// Stand-in for the native libVLC engine (org.videolan.libvlc): an object of the engine that is
// released when done.
package org.videolan.libvlc.interfaces;

public interface IVLCObject {
    void release();

    boolean isReleased();
}
