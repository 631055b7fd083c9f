package schedule;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Objects;

/**
 * One programme of a channel's guide: its times in epoch milliseconds, title, database id and
 * description. Immutable.
 */
public final class Program {
    private final long startTime;
    private final long endTime;
    private final String title;
    private final long id;
    private final String description;

    public Program(long startTime, long endTime, String title, long id, String description) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.id = id;
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * Elapsed part of the programme at time now, scaled to 0..max and clamped at both ends. For
     * example, 15 minutes into a one-hour programme with max 1000 gives 250.
     */
    public int scaleProgress(long now, int max) {
        return scaleProgress(startTime, endTime, now, max);
    }

    /**
     * The same for any programme that runs from startTime to endTime.
     */
    public static int scaleProgress(long startTime, long endTime, long now, int max) {
        if (now <= startTime || endTime <= startTime) {
            return 0;
        }
        if (now >= endTime) {
            return max;
        }
        return (int) ((long) max * (now - startTime) / (endTime - startTime));
    }

    /**
     * The description is left out, so a programme rebuilt from saved catchup options (which do
     * not keep it) still equals the one it was built from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Program)) {
            return false;
        }
        Program other = (Program) o;
        return startTime == other.startTime && endTime == other.endTime && id == other.id
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime, title, id);
    }

    @NonNull
    @Override
    public String toString() {
        return "Program{" + new Date(startTime) + " - " + new Date(endTime) + " '" + title + "' id=" + id + '}';
    }
}
