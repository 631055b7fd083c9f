/*
 * Receives dispatched events on a worker thread.
 */
package helpers;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

public interface EventListener {
    @WorkerThread
    void dispatchEvent(String str, String str2, Bundle bundle, long j);
}
