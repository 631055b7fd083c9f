/*
 * Carries a playback start position and an optional paused state as a Parcelable, plus an
 * in-process onReady callback. Only position and paused go into a parcel, in that order. The
 * three-state paused is stored as -1 for null, 1 for true and 0 for false. onReady is always null
 * after unparceling.
 */
package ru.bellevio.android.iptv.common.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class PlayerStartParams implements Parcelable {

    public static final Parcelable.Creator<PlayerStartParams> CREATOR = new Parcelable.Creator<PlayerStartParams>() {
        @Override
        public PlayerStartParams createFromParcel(Parcel in) {
            return new PlayerStartParams(in);
        }

        @Override
        public PlayerStartParams[] newArray(int size) {
            return new PlayerStartParams[size];
        }
    };

    /**
     * How far playback should proceed in the stream.
     */
    public long position = -1L;

    /**
     * If playback should start in paused state.
     */
    public Boolean paused;
    @Nullable
    public final Runnable onReady;

    public PlayerStartParams() {
        onReady = null;
    }

    protected PlayerStartParams(Parcel in) {
        position = in.readLong();
        int flag = in.readInt();
        // Reverses the encoding in writeToParcel: -1 gives null, 1 gives true and any other value
        // gives false.
        paused = flag == -1 ? null : flag == 1;
        onReady = null;
    }

    /**
     * Copies position and paused from params when it is given; otherwise they keep the defaults -1
     * and null. The new callback is attached either way.
     */
    public PlayerStartParams(@Nullable PlayerStartParams params, @Nullable final Runnable onReady) {
        if (params != null) {
            position = params.position;
            paused = params.paused;
        }
        this.onReady = onReady;
    }

    @Override
    public final String toString() {
        return "{" + "position=" + position + ", paused=" + paused + "}";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeInt(paused == null ? -1 : paused ? 1 : 0);
    }
}
