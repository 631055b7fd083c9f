/*
 * Base type for ad slots: subclasses supply view creation and lifecycle handling, while this class
 * keeps one optional AdListener that subclasses notify when a load succeeds or fails.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdHolder {
    public abstract void attach(Context context);
    public abstract View createView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);
    public abstract void destroy();
    public abstract View getView();
    public abstract void onHiddenChanged2(boolean isHidden);
    public abstract void onPause2(boolean isFinishing);
    public abstract void onResume2();

    private AdListener listener;

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, both notify methods do nothing.
     */
    protected final void notifyAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    protected final void notifyAdFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
