/*
 * Tracks whether the device has an active connected network and tells registered Consumer<Boolean>
 * listeners when that changes. The system-created receiver stores itself in the static instance.
 * onReceive and addListener both re-read the state through updateConnectivity, which notifies only
 * on a change. Listeners are called on the thread that triggered the check, inside the lock on the
 * receiver.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.util.Consumer;

import java.util.ArrayList;

public class InetReceiver extends BroadcastReceiver {

    /**
     * Shared by all receivers. add and remove are not synchronized here.
     */
    private static final java.util.ArrayList consumers;
    private static InetReceiver instance;
    /**
     * Starts false, so the first check that finds a connection notifies every listener with true,
     * while a first check with no connection notifies no one.
     */
    private boolean connected;

    static {
        consumers = new ArrayList();
    }

    public InetReceiver() {
        connectivityManager = null;
        instance = this;
    }
    private ConnectivityManager connectivityManager;

    public static void addListener(Context context, Consumer<Boolean> consumer) {
        consumers.add(consumer);
        // Uses the static instance, so a receiver must have been created before this call. A new
        // listener hears only a change found by this check, not the current state when it is
        // unchanged.
        instance.updateConnectivity(context);
    }

    private void updateConnectivity(Context context) {
        synchronized (this) {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            final boolean connected =  networkInfo != null && networkInfo.isConnected();

            if (connected != this.connected) {
                this.connected = connected;
                // Iterates over a copy, so a listener may add or remove listeners while being
                // notified without disturbing this loop.
                for (final Object consumer :
                        new ArrayList(consumers))
                    ((Consumer) consumer).accept(connected);
            }
        }
    }

    public static void removeListener(Consumer<Boolean> consumer) {
        consumers.remove(consumer);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        updateConnectivity(context);
    }
}
