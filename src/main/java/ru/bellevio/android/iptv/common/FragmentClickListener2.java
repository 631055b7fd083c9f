package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import sleeptimer.SleepTimerDialogFragment;

/**
 * Click listener bound to a fragment. kind 0 expects an AdOptions fragment, and any other kind a
 * SleepTimerDialogFragment.
 */
public final class FragmentClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener2(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 0:
                AdOptions.showOptions((AdOptions)fragment); return;
            default:
                SleepTimerDialogFragment.confirm((SleepTimerDialogFragment)fragment);
        }
    }
}
