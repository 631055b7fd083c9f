/*
 * Holds one LibVLC instance for the process, built from VlcOptions on the application context.
 * getInstance creates it on first use and registers PrefsChangeListener, whose key changes drive
 * recreateOnKeyChange to release and rebuild the instance. Every read or write of the instance
 * happens under the class lock.
 */
package chromecast.vlc;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.util.Consumer;

import java.util.HashSet;

import org.videolan.libvlc.Dialog;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.interfaces.ILibVLC;

public final class VlcHolder {
    private static Context appContext;
    private static LibVLC vlc;

    /**
     * Keys outside VlcOptions.preferenceKeys are ignored. For a listed key the instance is rebuilt
     * with the context saved by getInstance.
     */
    public static void recreateOnKeyChange(String str) {
        if (((HashSet) VlcOptions.preferenceKeys()).contains(str)) {
            synchronized (VlcHolder.class) {
                release();
                Context context = appContext;
                vlc = new LibVLC(context, VlcOptions.build(context));
            }
        }
    }

    public static synchronized LibVLC getInstance(Context context) {
        if (vlc == null) {
            Context applicationContext = context.getApplicationContext();
            appContext = applicationContext;
            vlc = new LibVLC(applicationContext, VlcOptions.build(applicationContext));
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(PrefsChangeListener.INSTANCE);
        }
        return vlc;
    }

    /**
     * Runs the consumer only when an instance already exists; it never creates one.
     */
    public static synchronized void withVlc(Consumer<ILibVLC> consumer) {
        LibVLC vlc = VlcHolder.vlc;
        if (vlc != null) {
            consumer.accept(vlc);
        }
    }

    public static synchronized void release() {
        LibVLC vlc = VlcHolder.vlc;
        if (vlc != null) {
            // Dialog callbacks are cleared before the native release, and the field is set to null
            // so that getInstance builds a new instance next time.
            Dialog.setCallbacks(vlc, null);
            VlcHolder.vlc.release();
            VlcHolder.vlc = null;
        }
    }
}
