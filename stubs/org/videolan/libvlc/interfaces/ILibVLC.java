// Stand-in for the native libVLC engine (org.videolan.libvlc): the engine instance.
package org.videolan.libvlc.interfaces;

public interface ILibVLC extends IVLCObject {
}
