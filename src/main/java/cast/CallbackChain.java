/*
 * Result callback that passes each outcome to an optional delegate, and on failure first tells
 * ChannelPreferences that the request has finished.
 */
package cast;

import androidx.annotation.Nullable;

final class CallbackChain implements ResultCallback {
    final ChannelPreferences owner;
    final ResultCallback delegate;

    CallbackChain(ChannelPreferences owner, ResultCallback delegate) {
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
        // Runs before the delegate and even when no delegate is set, so the owner is notified on
        // every failure.
        ChannelPreferences.onRequestFinished(owner);
        ResultCallback next = this.delegate;
        if (next != null) {
            next.onFailure(requestId, statusCode, result);
        }
    }
}
