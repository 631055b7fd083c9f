/*
 * Runs one of two jobs, chosen by the constructor. Kind 0 looks up the video preferences stored
 * under a key, lets the callback edit them, and then updates the row, or inserts a new one when
 * none existed. Kind 1 passes its connector, callback and name to RendererConnector.findRenderer.
 */
package app.channel.dao;

import androidx.core.util.Consumer;

import chromecast.vlc.RendererConnector;

public final class LookupOrCreateTask implements Runnable {
    public final Object target;
    public final String key;
    public final int kind;
    public final Consumer callback;
    public LookupOrCreateTask(ChannelDao repository, String id, Consumer consumer) {
        kind = 0;
        target = repository;
        key = id;
        callback = consumer;
    }
    public LookupOrCreateTask(RendererConnector connector, Consumer consumer, String name) {
        kind = 1;
        target = connector;
        callback = consumer;
        key = name;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChannelDao repository = (ChannelDao) target;
                String id = key;
                Consumer consumer = callback;
                VideoPreferences videoPreference = repository.getVideoPreference(id);
                if (videoPreference != null) {
                    // The callback runs before the update, so its changes to the record are the
                    // ones written.
                    consumer.accept(videoPreference);
                    repository.updateVideoPreference(videoPreference);
                } else {
                    VideoPreferences pref = new VideoPreferences();
                    // The new record gets its URL before the callback sees it, and is inserted
                    // only after the callback returns.
                    pref.setUrl(id);
                    consumer.accept(pref);
                    repository.insertVideoPreference(pref);
                }
                return;
            default:
                RendererConnector.findRenderer((RendererConnector) target, (Consumer) callback,
                        (String) key);
        }
    }
}
