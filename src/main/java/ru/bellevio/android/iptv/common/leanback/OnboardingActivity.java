package ru.bellevio.android.iptv.common.leanback;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows the TV onboarding pages over LeanbackActivity; OnboardingFragment finishes it.
 */
public class OnboardingActivity extends FragmentActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new OnboardingFragment())
                    .commit();
        }
    }
}
