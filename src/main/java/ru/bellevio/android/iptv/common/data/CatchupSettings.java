/*
 * Catch-up settings for a playlist, made of a stream type, a URL template and a number of days.
 * They are stored as embedded columns and passed between components as a Parcelable. resolve
 * merges a playlist's own settings with a default when the type is AUTODETECT.
 */
package ru.bellevio.android.iptv.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;

import app.catchup2.StreamType;

import util.ObjectUtils;

import java.util.Arrays;

public class CatchupSettings implements Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them: type code, template, then
     * days.
     */
    public static final Parcelable.Creator<CatchupSettings> CREATOR =
            new Parcelable.Creator<CatchupSettings>() {
                @Override
                public CatchupSettings createFromParcel(Parcel in) {
                    return new CatchupSettings(StreamType.fromCode(in.readInt()), // type
                            in.readString(),         // template
                            in.readInt()             // days
                    );
                }

                @Override
                public CatchupSettings[] newArray(int size) {
                    return new CatchupSettings[size];
                }
            };

    @ColumnInfo(name = "catchup_type")
    private StreamType type;

    @ColumnInfo(name = "catchup_template")
    private String template;

    @ColumnInfo(name = "catchup_days")
    private int days;

    /**
     * A null input gives null, and any type other than AUTODETECT is returned unchanged. With
     * AUTODETECT and a default: default days 0 gives null; default days -1 with own days 7 gives
     * the default type and template with 7 days; otherwise the default replaces the input. Days of
     * 0 or less then become 5. For example, AUTODETECT with 0 days and no default becomes
     * AUTODETECT with 5 days.
     */
    public static CatchupSettings resolve(@Nullable CatchupSettings catchupSettings, CatchupSettings defaultCatchup) {

        if (catchupSettings == null)
            return null;

        if (catchupSettings.type != StreamType.AUTODETECT)
            return catchupSettings;

        if (defaultCatchup != null) {
            if(defaultCatchup.days == 0)
                return null;

            if (defaultCatchup.days < 0 && catchupSettings.days > 0)
                return new CatchupSettings(defaultCatchup.type, defaultCatchup.template, catchupSettings.days);

            catchupSettings = defaultCatchup;
        }

        return catchupSettings.days <= 0 ? new CatchupSettings(catchupSettings.type, catchupSettings.template, 5) : catchupSettings;
    }

    public CatchupSettings(StreamType type, String template, int days) {
        this.type = type;
        this.template = template;
        this.days = days;
    }

    public boolean hasType() {
        return type != null;
    }

    public int getDays() {
        return days;
    }

    public String getTemplate() {
        return template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public StreamType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CatchupSettings that = (CatchupSettings) o;
        // type is an enum, so identity comparison is enough; the template may be null on either
        // side.
        return days == that.days && type == that.type && ObjectUtils.areEqual(template, that.template);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, template, days});
    }

    @Override
    public String toString() {
        // Requires a non-null type, which hasType can check; writeToParcel has the same
        // requirement.
        return type.name() + "|" + template + '|' + days;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getCode());
        dest.writeString(template);
        dest.writeInt(days);
    }
}
