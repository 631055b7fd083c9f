/*
 * A shared result callback, reachable only through INSTANCE because its constructor is private. It
 * casts the result to Boolean, so any other result type throws ClassCastException.
 */
package app.menu.contract;

import androidx.activity.result.ActivityResultCallback;

import ru.bellevio.android.iptv.common.leanback.menu.ChannelMenuFragment;

public final class ChannelMenuResultCallback implements ActivityResultCallback {

    public static final ChannelMenuResultCallback INSTANCE = new ChannelMenuResultCallback();

    private ChannelMenuResultCallback() {
    }

    @Override
    public final void onActivityResult(Object obj) {
        Boolean flag = (Boolean) obj;
        int mode = ChannelMenuFragment.ChannelPreferenceFragment.DEFAULT_MODE;
    }

}
