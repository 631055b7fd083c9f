/*
 * Process-wide static list of IntentListener objects; dispatchIntent and notifyStarted call every
 * registered listener in order.
 */
package app.proxy;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Objects;

public final class ListenerRegistry {
    private static final ArrayList<IntentListener> listeners = new ArrayList<>();

    public static void addListener(IntentListener intentListener) {
        listeners.add(intentListener);
    }

    public static void dispatchIntent(Intent intent) {
        Objects.toString(intent);
        // Iterates the live list, so a listener must not add or remove listeners from inside its
        // callback, or the loop throws ConcurrentModificationException.
        for (IntentListener intentListener : listeners) {
            intentListener.onIntentReceived(intent);
        }
    }

    public static void notifyStarted() {
        for (IntentListener intentListener : listeners) {
            intentListener.onStarted();
        }
    }

    public static void removeListener(IntentListener intentListener) {
        listeners.remove(intentListener);
    }
}
