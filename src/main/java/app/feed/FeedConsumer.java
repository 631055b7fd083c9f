package app.feed;

/**
 * Receives what a playlist parser reads: every channel as it is read, then the playlist itself
 * once the whole stream has been read.
 */
public interface FeedConsumer {
    void add(FeedItem feedItem);

    void flush(TagSource tagSource);
}
