/*
 * Implements press back twice to exit. confirmExit returns false and shows a toast on the first
 * press, and returns true on a second press within two seconds or when the preference is off.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.widget.Toast;

import com.secuoia.player.R;

public final class ExitConfirmer {

    private long lastBackPressed;
    private Toast toast;

    public boolean confirmExit(Context context) {
        Preferences preferences = Preferences.getInstance(context);
        if (preferences.isPressBackTwiceToExit()) {
            if (toast == null) {
                toast = Toast.makeText(context, R.string.press_back_twice_to_exit_message, Toast.LENGTH_SHORT);
            }

            long currentTimeMillis = System.currentTimeMillis();
            // lastBackPressed starts at 0, so the first press shows the toast. With presses at
            // 10000 and 11500 ms, the test 11500 > 12000 fails, so exit is confirmed and the toast
            // is cancelled.
            if (currentTimeMillis > lastBackPressed + 2000) {
                lastBackPressed = currentTimeMillis;
                toast.show();
                return false;
            } else {
                toast.cancel();
            }
        }

        return true;
    }
}
