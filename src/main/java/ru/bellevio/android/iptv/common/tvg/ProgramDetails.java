/*
 * Holds a programme's fields unchanged and carries them between components as a Parcelable.
 * Writing and reading follow one fixed order of three strings, three longs and two strings. Any
 * added field must take the same position in both writeToParcel and the Parcel constructor.
 * Categories stay one stored string until requested, and progress uses Program's static scale.
 */
package ru.bellevio.android.iptv.common.tvg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ru.bellevio.android.tvg.provider.TvgProviderContract;
import schedule.Program;

/**
 * One programme's details as shown in the programme sheet; categories are kept joined as stored
 * in the programs table.
 */
public final class ProgramDetails implements Parcelable {
    private final String title;
    private final String subtitle;
    private final String description;
    private final long startTime;
    private final long endTime;
    private final long id;
    private final String icon;
    private final String categories;

    public ProgramDetails(String title, String subtitle, String description, long startTime,
                          long endTime, long id, String icon, String categories) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.id = id;
        this.icon = icon;
        this.categories = categories;
    }

    private ProgramDetails(Parcel in) {
        // Reads in exactly the order writeToParcel writes: title, subtitle, description, start,
        // end, id, icon, categories.
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(),
                in.readLong(), in.readString(), in.readString());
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

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getCategories() {
        // Split on each call rather than cached, using the programs table's own format.
        return TvgProviderContract.ProgramsContract.splitCategories(categories);
    }

    /**
     * Elapsed part at time now, scaled to 0..max and clamped at both ends.
     */
    public int getProgress(long now, int max) {
        // For example, with start 0, end 60 minutes, now 30 minutes and max 100, the result is 50.
        // A time before the start, or a programme of zero or negative length, gives 0.
        return Program.scaleProgress(startTime, endTime, now, max);
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so there are no special flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(id);
        dest.writeString(icon);
        dest.writeString(categories);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances, and newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<ProgramDetails> CREATOR = new Creator<ProgramDetails>() {
        @Override
        public ProgramDetails createFromParcel(Parcel in) {
            return new ProgramDetails(in);
        }

        @Override
        public ProgramDetails[] newArray(int size) {
            return new ProgramDetails[size];
        }
    };
}
