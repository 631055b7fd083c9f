package cast;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * State that the media channel's request callbacks share: the message sender, the queue that can
 * be fetched again and the task that completes once the session is stored.
 */
final class ChannelPreferences {
    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    final TaggedLogger logger = new TaggedLogger("MediaControlChannel");
    private final MessageSender sender;
    private final MediaQueue mediaQueue = new MediaQueue(this);
    private final TaskCompletionSource<Void> sessionTask = new TaskCompletionSource<>();
    private boolean queueRequestPending;

    ChannelPreferences(MessageSender sender) {
        this.sender = sender;
    }

    /**
     * A finished request lets the next queue refresh go out.
     */
    static void onRequestFinished(ChannelPreferences owner) {
        synchronized (owner) {
            owner.queueRequestPending = false;
        }
    }

    static long sequenceNumber(ChannelPreferences owner) {
        return owner.sender.getSequenceNumber();
    }

    static MediaQueue mediaQueue(ChannelPreferences owner) {
        return owner.mediaQueue;
    }

    static TaskCompletionSource<Void> sessionTask(ChannelPreferences owner) {
        return owner.sessionTask;
    }

    static final class MediaQueue {
        private final ChannelPreferences owner;

        MediaQueue(ChannelPreferences owner) {
            this.owner = owner;
        }

        /**
         * Asks the receiver for the queue's item ids again, unless such a request is still open.
         */
        void refresh() {
            synchronized (owner) {
                if (owner.queueRequestPending) {
                    return;
                }
                owner.queueRequestPending = true;
            }
            long requestId = owner.sender.getSequenceNumber();
            owner.sender.sendMessage(NAMESPACE,
                    "{\"type\":\"QUEUE_GET_ITEM_IDS\",\"requestId\":" + requestId + "}", requestId);
        }
    }
}
