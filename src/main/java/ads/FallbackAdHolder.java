/*
 * Switches between two AdHolderQueues in one container: the primary is chosen while it still has a
 * holder and ClickGuard allows clicks, otherwise the fallback. Each queue's view is created the
 * first time it is chosen and then kept, and switching only toggles visibility. The choice is made
 * in createView and checked again on every resume and every failure the shown queue reports.
 * attach must run before createView, because selection passes the stored context to ClickGuard.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.secuoia.player.R;

public final class FallbackAdHolder extends AdHolder implements AdListener {
    private Context context;
    private FrameLayout container;
    private AdHolderQueue current;
    private final AdHolderQueue primary;
    private final AdHolderQueue fallback;
    private boolean resumed;

    public FallbackAdHolder(AdHolderQueue primary, AdHolderQueue fallback) {
        this.primary = primary;
        this.fallback = fallback;
        this.current = primary;
    }

    private AdHolderQueue selectHolder() {
        if (primary.hasCurrent()) {
            final ClickGuard clickGuard = ClickGuard.getInstance(context);
            if (clickGuard.isClickAllowed()) {
                return primary;
            }
        }
        return fallback;
    }

    private void showSelected() {
        // Before createView there is no container to hold a second view, so switching waits.
        if (container == null) {
            return;
        }

        final AdHolderQueue current = selectHolder();
        if (current == this.current) {
            return;
        }

        // getView is null until the queue's createView has run, so this builds the view once and
        // adds it beside the existing one.
        if (current.getView() == null) {
            final LayoutInflater inflater = LayoutInflater.from(container.getContext());
            current.setListener(this);
            final View view = current.createView(inflater, container, false);
            container.addView(view);
        }

        this.current.getView().setVisibility(View.GONE);
        current.getView().setVisibility(View.VISIBLE);
        this.current = current;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed() {
        // An AdHolderQueue reports failure only after its last holder failed, so a failing primary
        // no longer hasCurrent and the fallback is chosen.
        showSelected();

        // The newly shown queue is brought into the last pause or resume state.
        if (resumed) {
            current.onResume2();
        } else {
            current.onPause2(false);
        }
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        primary.attach(context);
        fallback.attach(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        container = (FrameLayout) inflater
                .inflate(R.layout.ad_container, parent, false);

        current = selectHolder();
        current.setListener(this);
        final View view = current.createView(inflater, container, false);
        container.addView(view);
        return container;
    }

    @Override
    public void destroy() {
        primary.destroy();
        fallback.destroy();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onHiddenChanged2(boolean isHidden) {
        current.onHiddenChanged2(isHidden);
    }

    @Override
    public void onPause2(boolean isFinishing) {
        resumed = false;
        current.onPause2(isFinishing);
    }

    @Override
    public void onResume2() {
        resumed = true;
        showSelected();
        current.onResume2();
    }
}
