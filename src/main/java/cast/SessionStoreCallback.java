/*
 * Resolves the owner's session task: success sets a null result, and any nonzero failure status
 * sets an IOException.
 */
package cast;

import androidx.annotation.Nullable;

import java.io.IOException;

final class SessionStoreCallback implements ResultCallback {
    final ChannelPreferences owner;

    SessionStoreCallback(ChannelPreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(long requestId) {
        ChannelPreferences.sessionTask(owner).setResult(null);
    }

    @Override
    public final void onFailure(long requestId, int statusCode, @Nullable Object result) {
        // A status of 0 is ignored here and leaves the task as it was.
        if (statusCode != 0) {
            ChannelPreferences.sessionTask(owner).setException(new IOException("storing session is timeout"));
        }
    }
}
