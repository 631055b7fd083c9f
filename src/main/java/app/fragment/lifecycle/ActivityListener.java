package app.fragment.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Receives an activity to register fragment callbacks on.
 */
public interface ActivityListener {
    /**
     * Implementations receive any activity and decide themselves whether it applies.
     */
    void registerFragmentCallbacks(@NonNull Activity activity);
}
