package app.feed;

import app.catchup2.StreamSource;
import schedule.ProgramDetails2;

/**
 * One track of a parsed feed, as handed to BatchingSink.add.
 */
public interface FeedItem extends ProgramDetails2 {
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
