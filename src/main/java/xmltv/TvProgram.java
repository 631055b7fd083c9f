/*
 * Holds one programme that XmltvReader builds while parsing. The constructor fixes the channel and
 * the start, and getStartTime is the one ProgramEntry method implemented here. The end time and
 * the text fields are set later through package-private setters, so only code in the xmltv package
 * fills them in.
 */
package xmltv;

import java.util.ArrayList;
import java.util.List;

import schedule.ProgramEntry;

/**
 * A programme element of an XMLTV document. Times are epoch milliseconds; text fields hold the
 * variant in the preferred language, or the first one given.
 */
public final class TvProgram implements ProgramEntry {
    private final String channelId;
    private final long startTime;
    /**
     * Not final: it is -1 while the programme has no stop time, and the reader sets it later from
     * the next programme's start or from the start plus an hour.
     */
    private long endTime;
    private String title;
    private String subtitle;
    private String description;
    private String icon;
    /**
     * Starts with capacity 0 because most programmes list few categories or none.
     */
    private final List<String> categories = new ArrayList<>(0);

    public TvProgram(String channelId, long startTime, long endTime) {
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the live list, so a caller's changes show up in this programme.
     */
    public List<String> getCategories() {
        return categories;
    }

    final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    final void setTitle(String title) {
        this.title = title;
    }

    final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    final void setDescription(String description) {
        this.description = description;
    }

    final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Skips null, empty and repeated names, keeping the order in which each category first
     * appeared; contains is a linear scan of the short list.
     */
    final void addCategory(String category) {
        if (category != null && !category.isEmpty() && !categories.contains(category)) {
            categories.add(category);
        }
    }
}
