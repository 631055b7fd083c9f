package app.epg.file;

import schedule.ProgramEntry;

/**
 * One programme of a JTV guide: a record of the channel's .ndx index and the title it points to in
 * the .pdt file. Times are epoch milliseconds.
 */
public final class EpgFileEntry implements ProgramEntry {
    private final long startTime;
    private long endTime;
    private final int offset;
    private final String key;

    /**
     * @param offset offset of the title in the .pdt file, or -1 when the record points outside it
     * @param key    the title read there, or null when it could not be read
     */
    EpgFileEntry(long startTime, int offset, String key) {
        this.startTime = startTime;
        this.endTime = startTime;
        this.offset = offset;
        this.key = key;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOffset() {
        return offset;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return key;
    }
}
