/*
 * Single shared callback for a Boolean activity result; whatever the result, the screen stays as
 * it is.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.activity.result.ActivityResultCallback;

public final class EmptyResultCallback implements ActivityResultCallback {
    public static final EmptyResultCallback INSTANCE = new EmptyResultCallback();

    public final void onActivityResult(Object result) {
        Boolean changed = (Boolean)result;

        int flag = DetailFragment.CHANGED;
    }

    private EmptyResultCallback() {}
}
