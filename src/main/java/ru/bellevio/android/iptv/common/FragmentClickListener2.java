/*
 * On each click, casts the held fragment to the type its kind requires and calls that type's
 * static helper. A fragment that does not match its kind throws ClassCastException.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.bellevio.android.iptv.common.player.MediaControllerChannelsFragment;
import sleeptimer.SleepTimerDialogFragment;

/**
 * Click listener bound to a fragment. kind 0 expects a MediaControllerChannelsFragment, and any other kind a
 * SleepTimerDialogFragment.
 */
public final class FragmentClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener2(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored; only kind and fragment decide the action.
     */
    @Override public final void onClick(View view) {
        switch (kind) {
            case 0:
                MediaControllerChannelsFragment.showChannelList((MediaControllerChannelsFragment)fragment); return;
            default:
                SleepTimerDialogFragment.startTimer((SleepTimerDialogFragment)fragment);
        }
    }
}
