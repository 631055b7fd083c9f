/*
 * Result callback that forwards outcomes to a delegate; on status 2001 it first logs a possible
 * queue mismatch and refreshes the owner's media queue.
 */
package cast;

import androidx.annotation.Nullable;

final class QueueSyncCallback implements ResultCallback {

    final ChannelPreferences owner;
    final ResultCallback delegate;

    QueueSyncCallback(ChannelPreferences owner, ResultCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(long requestId) {
        ResultCallback next = this.delegate;
        if (next != null) {
            next.onSuccess(requestId);
        }
    }

    @Override
    public final void onFailure(long requestId, int statusCode, @Nullable Object result) {
        // With no delegate, failures are dropped entirely, including the 2001 refresh.
        if (this.delegate != null) {
            // Example: onFailure(5, 2001, null) logs the current sequence number, calls refresh(),
            // then passes 5, 2001, null on; other codes go straight to the delegate.
            if (statusCode == 2001) {
                ChannelPreferences owner1 = this.owner;
                owner1.logger.warn("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d", ChannelPreferences.sequenceNumber(owner1));
                ChannelPreferences.mediaQueue(this.owner).refresh();
                statusCode = 2001;
            }
            delegate.onFailure(requestId, statusCode, result);
        }
    }
}
