// Stand-in for androidx.leanback.preference.LeanbackSettingsFragmentCompat (leanback-preference,
// not served at the version this project uses): a host fragment that shows one preference
// fragment at a time in its own container, keeping the earlier ones on its back stack.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.secuoia.player.R;

public abstract class LeanbackSettingsFragmentCompat extends Fragment
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getChildFragmentManager().popBackStack();
        }
    };

    /** Called once, when the fragment is first created, to show the first screen. */
    public abstract void onPreferenceStartInitialScreen();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        getChildFragmentManager().addOnBackStackChangedListener(
                () -> backCallback.setEnabled(getChildFragmentManager().getBackStackEntryCount() > 0));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.settings_preference_fragment_container);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Shows a preference (or dialog) fragment; the one shown before stays on the back stack. */
    public void startPreferenceFragment(@NonNull Fragment fragment) {
        show(fragment);
    }

    /** Shows any other fragment in the same place, over the whole screen of this host. */
    public void startImmersiveFragment(@NonNull Fragment fragment) {
        show(fragment);
    }

    private void show(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        boolean first = manager.findFragmentById(R.id.settings_preference_fragment_container) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.settings_preference_fragment_container, fragment);
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
