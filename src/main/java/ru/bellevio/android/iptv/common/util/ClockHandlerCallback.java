/*
 * Passes Handler messages on to a ClockUpdater: every delivered message causes one tick and is
 * reported as handled.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class ClockHandlerCallback implements Handler.Callback {
    public ClockHandlerCallback(ClockUpdater owner) {
        this.owner = owner;
    }

    public final ClockUpdater owner;

    @Override
    public boolean handleMessage(@NonNull Message it) {
        owner.tick();
        // Returning true tells the Handler that the message was consumed.
        return true;
    }
}
