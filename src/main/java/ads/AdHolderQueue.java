/*
 * Shows one AdHolder at a time from an ordered list and moves to the next when the shown one
 * fails. The constructor takes the first holder as current and keeps the rest pending; createView
 * builds a container and puts the current holder's view into it, with the queue as that holder's
 * listener. Each failure destroys the current holder and installs the next pending one with the
 * stored context and the last pause or resume state; once none remain, the queue reports failure
 * to its own listener.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.secuoia.player.R;

import java.util.ArrayDeque;
import java.util.Collection;

public final class AdHolderQueue extends AdHolder implements AdListener {
    private Context context;
    private FrameLayout container;
    private AdHolder current;
    private final ArrayDeque pending;
    private boolean resumed;
    @Override
    public void onAdLoaded() {
        this.container.setMinimumHeight(0);
    }
    @Override
    public void onAdFailed() {
        // The local is the successor; this.current is still the holder that failed until it is
        // replaced below.
        final AdHolder current = (AdHolder) this.pending.poll();
        if (current != null) {
            final View currentView = this.current.getView();
            if (currentView != null) {
                // Keeps the slot from collapsing between ads: with a failed view 50 px tall in a
                // 48 px container, the minimum height becomes 50, and the next onAdLoaded resets
                // it to 0.
                int maxHeight = Math.max(currentView.getHeight(),
                        container.getHeight());
                if (maxHeight > 0) {
                    container.setMinimumHeight(maxHeight);
                }
            }
        }
        if (this.current != null) {
            this.current.setListener(null);
            this.current.destroy();
        }
        container.removeAllViews();
        this.current = current;
        if (current != null) {
            current.setListener(this);
            final LayoutInflater inflater = LayoutInflater
                    .from(container.getContext());
            this.current.attach(context);
            this.current.createView(inflater, container, true);
            // Brings the new holder into the queue's own state, tracked by resumed.
            if (resumed)
                this.current.onResume2();
            else
            	this.current.onPause2(false);
        }
        if (this.current == null)
        	this.notifyAdFailed();
    }
    @Override
    public final void onHiddenChanged2(boolean isHidden) {
        if (current != null) {
            current.onHiddenChanged2(isHidden);
        }
    }
    @Override
    public final void onPause2(boolean status) {
        resumed = false;
        if (this.current != null) {
            this.current.onPause2(status);
        }
    }
    @Override
    public final void onResume2() {
        resumed = true;
        if (current != null) {
            current.onResume2();
        }
    }
    @Override
    public void destroy() {
        if (this.current != null) {
            this.current.destroy();
        }
        // Pending holders are dropped without destroy(), since this queue has not attached them or
        // created their views.
        this.pending.clear();
    }
    @Override
    public final View getView() {
        return container;
    }
    @Override
    public void attach(Context context) {
        this.context = context;
        if (this.current != null) {
            this.current.attach(context);
        }
    }
    public AdHolderQueue(Collection<? extends AdHolder> initialAdHolders) {
        // ArrayDeque does not accept null elements, so poll returns null only for an empty
        // collection, which is rejected below.
        this.pending = new ArrayDeque(initialAdHolders);
        this.current = (AdHolder) this.pending.poll();
        AdHolder adHolder = this.current;
        if (adHolder == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        this.container = (FrameLayout) inflater
                .inflate(R.layout.ad_container, container, false);
        if (this.current != null) {
            this.current.setListener(this);
            this.current.createView(inflater, this.container, true);
        }
        return this.container;
    }

    public final boolean hasCurrent() {
        return this.current != null;
    }
}
