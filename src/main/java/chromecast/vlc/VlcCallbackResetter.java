/*
 * Removes the dialog callbacks from the given libVLC instance by handing null to
 * Dialog.setCallbacks.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import org.videolan.libvlc.Dialog;
import org.videolan.libvlc.interfaces.ILibVLC;

/**
 * Clears the VLC dialog callbacks.
 */
public final class VlcCallbackResetter implements Consumer<ILibVLC> {

  /**
   * This is the single shared instance; the private constructor prevents any other.
   */
  public static final VlcCallbackResetter INSTANCE = new VlcCallbackResetter();

  private VlcCallbackResetter() {
  }

  @Override
  public void accept(ILibVLC libVLC) {
    Dialog.setCallbacks(libVLC, null);
  }
}
