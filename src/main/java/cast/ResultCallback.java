/*
 * Receives either success or a final status for a request id.
 */
package cast;

import androidx.annotation.Nullable;

public interface ResultCallback {
    void onSuccess(long requestId);

    void onFailure(long requestId, int errorCode, @Nullable Object result);
}
