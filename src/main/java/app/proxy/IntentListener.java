/*
 * Callbacks that ListenerRegistry calls for each dispatched intent and on start.
 */
package app.proxy;

import android.content.Intent;

public interface IntentListener {
    void onIntentReceived(Intent intent);

    void onStarted();
}
