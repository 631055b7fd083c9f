package app.fragment.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Registers fragment lifecycle callbacks on fragment activities.
 */
public final class FragmentLifecycleRegistrar implements ActivityListener {
    /**
     * Created on the first fragment activity, then reused, so every activity gets this same
     * callbacks instance.
     */
    @Nullable
    private FragmentManager.FragmentLifecycleCallbacks callbacks;

    @Override
    public final void registerFragmentCallbacks(@NonNull Activity activity) {
        // Other activities have no support fragment manager and are skipped.
        if (activity instanceof FragmentActivity) {
            if (callbacks == null)
                callbacks = new FragmentCallbacks();

            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Unregister first so the same callbacks are never registered twice
            manager.unregisterFragmentLifecycleCallbacks(callbacks);
            // The true flag also reports fragments nested inside other fragments.
            manager.registerFragmentLifecycleCallbacks(callbacks, true);
        }
    }

    /**
     * Callbacks with the default behaviour of the base class.
     */
    static final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    }
}
