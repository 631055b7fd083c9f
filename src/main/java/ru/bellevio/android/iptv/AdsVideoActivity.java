/*
 * Video activity that removes the ad fragment whenever something else takes the screen: the
 * channel list appearing, playback states 4 and 11, overlay text, or a configuration change. On
 * tablets that are not televisions, it also places a DefaultAdSequence inside the channel list the
 * first time state 11 arrives. The paused and channel-list flags survive recreation through the
 * instance state bundle.
 */
package ru.bellevio.android.iptv;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.secuoia.player.R;

import app.ads.DefaultAdSequence;
import app.ads.RandomSampler;

import events.PlayerState;

import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.ThemeUtils;

public class AdsVideoActivity extends VideoActivity {

    private boolean paused;
    private boolean channelsShown;
    /**
     * Created only once; the null check in onStateChanged keeps the channel list from receiving a
     * second ad fragment.
     */
    private DefaultAdSequence channelsFragment;

    /**
     * Registered on the channels fragment in onCreate. Showing the list removes the ad frame's
     * fragment, while hiding it only records the flag.
     */
    private Consumer<Boolean> channelsCallback = new Consumer<Boolean>() {
        @Override
        public final void accept(Boolean visibility) {
            channelsShown = visibility;
            if (visibility) {
                removeAdFragment();
            }
        }
    };

    @Override
    protected final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both flags come back false when their key is absent from the bundle.
        paused = savedInstanceState.getBoolean("paused");
        channelsShown = savedInstanceState.getBoolean("channelsShown");
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("paused", paused);
        outState.putBoolean("channelsShown", channelsShown);
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        super.onStateChanged(state);

        // Cases are PlayerState ordinals.
        switch (state.ordinal()) {
            // The state with ordinal 5 only sets paused and leaves the ad in place.
            case 5:
                paused = true;
                break;

            case 11: {
                int debug = RandomSampler.DEFAULT_FLAG;

                // The side channel list applies only to tablets that are not televisions.
                final boolean channelsOnSide = !PlayerUtils.isTelevision(this) &&
                        PlayerUtils.isTablet(this);

                if (channelsOnSide && channelsFragment == null) {
                    channelsFragment = new DefaultAdSequence();
                    // commitAllowingStateLoss lets the transaction run even after state has been
                    // saved, at the cost of that change being lost on restore.
                    controllerFragment.getChannelsFragment().getChildFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.channel_list_ads, channelsFragment)
                            .commitAllowingStateLoss();
                }
            }
            // fall through
            case 4:
                // Ordinal 11 falls through into this case after its setup, so both 11 and 4 clear
                // paused and remove the ad fragment.
                paused = false;
                removeAdFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onControlsVisibilityChanged(boolean on) {
        super.onControlsVisibilityChanged(on);
    }

    /**
     * Removes whatever fragment currently occupies the ad frame and reports whether one was found;
     * the callers here ignore the result.
     */
    private boolean removeAdFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final Fragment fragment = manager.findFragmentById(R.id.ad_frame);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    protected final void showOverlayText(final String error, final int message, final VideoActivity.OverlayMode overlayMode) {
        // Clears the ad frame before the overlay text is shown.
        removeAdFragment();
        super.showOverlayText(error, message, overlayMode);
    }

    public final void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        removeAdFragment();
    }

    public final void onCreate(final Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so it is in place before the parent's
        // creation runs.
        ThemeUtils.applyTransparentStatusBarTheme(this);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate because it goes through controllerFragment.
        controllerFragment.getChannelsFragment().setVisibilityListener(channelsCallback);
    }
}
