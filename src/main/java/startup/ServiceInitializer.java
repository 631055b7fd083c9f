package startup;

import android.content.Context;
import android.content.Intent;

import logging.Logger;
import ru.bellevio.android.iptv.common.updates.UpdateService;

/**
 * Starts the background services of the application when it starts.
 */
public final class ServiceInitializer {

    private ServiceInitializer() {
    }

    /**
     * Starts the scheduled (not forced) update check; UpdateService itself skips it unless custom
     * updates are enabled and the last check is old enough.
     */
    public static void init(Context context) {
        try {
            context.startService(new Intent(context, UpdateService.class));
        } catch (RuntimeException e) {
            // Background start limits refuse a service while the application is not in front.
            Logger.getInstance().logError("ServiceInitializer", "Can't start update check", e);
        }
    }
}
