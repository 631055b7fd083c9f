/*
 * Helps an activity with casting: it swaps the mini controller container and the ad frame,
 * attaches a ChromecastConnector as a session listener between onStart and onStop, and adds the
 * cast menu button. Casting counts as enabled only when the service is available and the
 * preference is on. The flag is re-read when the "chromecast_enabled" preference changes, and the
 * options menu is rebuilt. The views are looked up in the constructor, so it must run after the
 * activity's layout is set, or the visibility calls do nothing. onDestroy releases the connector
 * and unregisters the preference listener.
 */
package ru.bellevio.android.iptv.common.chromecast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastButtonFactory;

import app.events.ActionConsumer;
import app.playback2.PlaybackTarget;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Shows or hides the cast mini controller bar and adds the cast menu of an activity.
 */
public final class MiniControllerBar implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Indicates if casting is available and enabled in the preferences.
     */
    private boolean castEnabled;

    private final ChromecastConnector miniController;
    private final View miniBarContainer;
    private final View adFrame;
    private final FragmentActivity activity;
    private final ChromecastService castService;

    /**
     * Saved visibility is restored with a default of true, and only when there is saved state.
     * Without it, the layout's own visibility stays.
     */
    public MiniControllerBar(final FragmentActivity activity, final Bundle savedInstanceState) {
        this.activity = activity;

        castService = ChromecastService.getInstance(activity);

        refreshCastEnabled();

        miniBarContainer = activity.findViewById(R.id.cast_mini_controller_container);
        adFrame = activity.findViewById(R.id.ad_frame);
        if (savedInstanceState != null) {
            setMiniBarVisible(savedInstanceState.getBoolean("miniBarVisibility", true));
        }

        miniController = new ChromecastConnector(activity, new ActionConsumer(this, 0));

        PreferenceManager.getDefaultSharedPreferences(activity)
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called upon change of the cast stream: the mini controller bar appears
     * or hides, depending on whether a stream is present.
     * @param stream stream that is tied with current session.
     */
    public static void onCastStateChanged(final MiniControllerBar inst, final PlaybackTarget stream) {
        // A null stream hides the bar and shows the ad frame; any stream does the opposite.
        final boolean visible = stream != null;
        inst.setMiniBarVisible(visible);
    }

    private void refreshCastEnabled() {
        // Both conditions are needed. If cast is unavailable, the preference alone never enables
        // the menu or the listener.
        castEnabled = castService.isAvailable() && Preferences.getInstance(activity).isChromecastEnabled();
    }

    private void setMiniBarVisible(final boolean visible) {
        // A layout without the mini controller has no container.
        if (miniBarContainer != null) {
            miniBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // The ad frame is always shown exactly when the bar is hidden.
        View adFrame = this.adFrame;
        if (adFrame != null) {
            adFrame.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    public final void onDestroy() {
        miniController.release();
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void onStop() {
        // Paired with onStart. Both skip the listener when casting is disabled.
        if (castEnabled) {
            castService.removeSessionListener(miniController);
        }
    }

    public final void onStart() {
        if (castEnabled) {
            castService.addSessionListener(miniController);
        }
    }

    public final void saveState(final Bundle outState) {
        // Saved only when the container exists. The constructor reads it back with a default of
        // true.
        if (miniBarContainer != null) {
            outState.putBoolean("miniBarVisibility", miniBarContainer.getVisibility() == View.VISIBLE);
        }
    }

    public final void addCastMenu(final MenuInflater menuInflater, final Menu menu) {
        // The cast button is added only when casting is enabled. onSharedPreferenceChanged
        // rebuilds the menu when the preference flips.
        if (castEnabled) {
            menuInflater.inflate(R.menu.chromecast_menu, menu);
            CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), menu, R.id.media_route_menu_item);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only the "chromecast_enabled" key matters. Other preference changes are ignored.
        if ("chromecast_enabled".equals(key)) {
            refreshCastEnabled();
            activity.invalidateOptionsMenu();
        }
    }
}
