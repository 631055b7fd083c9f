/*
 * Describes one playlist entry produced by the feed parsers, adding display, stream and
 * guide-matching getters to TvgChannel.
 */
package app.feed;

import app.catchup2.StreamSource;
import schedule.TvgChannel;

public interface FeedItem extends TvgChannel {
    StreamSource getAction();

    String getIcon();

    String getTitle2();

    String[] getTags();

    int getNumber();

    String getUri();

    String getTvgId();

    String getTvgName();

    int getTimeShift();
}
