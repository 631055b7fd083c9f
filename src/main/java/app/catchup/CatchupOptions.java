/*
 * Holds one catchup request: a type, days, template and playlist URL, plus a program and two
 * timestamps. positionTime is the point being played, and nowTime is the wall-clock time when the
 * options were built. Instances are immutable; withTimes makes a moved copy. The options
 * round-trip through JSON with toJson and fromJson, and write to a Bundle under the same keys.
 * isSameAs compares two instances by playlist, program and playback position rather than by every
 * field.
 */
package app.catchup;

import android.os.Bundle;
import androidx.annotation.NonNull;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.catchup2.StreamType;
import logging.Logger;
import schedule.Program;

public final class CatchupOptions {

    private final StreamType catchupType;
    private final int catchupDays;
    private final String playlistUrl;
    private final String catchupTemplate;
    /**
     * Milliseconds, as shown by the Date conversion in toString. Equal to positionTime when the
     * options are at live.
     */
    private final long nowTime;
    private final long positionTime;
    private final Program program;

    public static final int NONE = 0;

    public int getCatchupDays() {
        return this.catchupDays;
    }

    public String getCatchupTemplate() {
        return this.catchupTemplate;
    }

    public StreamType getCatchupType() {
        return this.catchupType;
    }
    public String getPlaylistUrl() {
        return this.playlistUrl;
    }
    public long getPositionTime() {
        return this.positionTime;
    }

    public Program getProgram() {
        return this.program;
    }

    /**
     * Requires a non-null program. It is true only for Flussonic when the options were built after
     * the program ended.
     */
    public boolean isFlussonicPastStart() {
        return this.catchupType == StreamType.FLUSSONIC && this.nowTime > this.program.getEndTime();
    }

    /**
     * Live means the position equals the build time exactly, as buildCatchupSource does when it
     * falls back. Any offset at all counts as past.
     */
    public boolean isAtLive() {
        return this.nowTime == this.positionTime;
    }

    public CatchupOptions(final StreamType catchupType, final int catchupDays, final String catchupTemplate, final String playlistUrl, final long nowTime, final long positionTime, @NonNull final Program program) {
        this.catchupType = catchupType;
        this.catchupDays = catchupDays;
        this.playlistUrl = playlistUrl;
        this.catchupTemplate = catchupTemplate;
        this.nowTime = nowTime;
        this.positionTime = positionTime;
        this.program = program;
    }

    /**
     * Takes the position first and the now time second, the reverse of the constructor's order.
     */
    public CatchupOptions withTimes(final long newPositionTime, final long newNowTime) {
        return new CatchupOptions(this.catchupType, this.catchupDays, this.catchupTemplate, this.playlistUrl, newNowTime, newPositionTime, this.program);
    }

    /**
     * Two nulls match, and a single null never matches. Otherwise the options need an equal
     * playlist URL, an equal program and the same live state. Type, days, template and nowTime are
     * not compared.
     */
    public static boolean isSameAs(final CatchupOptions catchupOptions1, final CatchupOptions catchupOptions2) {
        boolean isAtLive;
        boolean isAtLive2;
        boolean z = true;
        if (catchupOptions1 == null) {
            if (catchupOptions2 != null) {
                z = false;
            }
            return z;
        } else if (catchupOptions2 == null) {
            return false;
        } else {
            if (!catchupOptions1.playlistUrl.equals(catchupOptions2.playlistUrl) || !catchupOptions1.program.equals(catchupOptions2.program) || (isAtLive = catchupOptions1.isAtLive()) != (isAtLive2 = catchupOptions2.isAtLive())) {
                return false;
            }
            // Positions matter only away from live. Two live options built at different moments
            // still count as the same.
            if (!isAtLive && catchupOptions1.positionTime != catchupOptions2.positionTime) {
                return false;
            }
            return true;
        }
    }

    private void writeProgramJson(final JSONObject object) throws JSONException {
        object.put("catchupStart", this.program.getStartTime());
        object.put("catchupEnd", this.program.getEndTime());
        object.put("catchupTitle", this.program.getTitle());
        object.put("catchupProgramId", this.program.getId());
    }

    /**
     * Returns null instead of throwing if a value cannot be written. The program description is
     * not written.
     */
    public JSONObject toJson() {
        try {
            final JSONObject object = new JSONObject();
            object.put("catchupType", this.catchupType.getCode());
            object.put("catchupDays", this.catchupDays);
            object.put("catchupPlaylistUrl", this.playlistUrl);
            object.put("catchupTemplate", this.catchupTemplate);
            object.put("catchupNow", this.nowTime);
            object.put("catchupPosition", this.positionTime);
            this.writeProgramJson(object);
            return object;
        }
        catch (JSONException e) {
            Logger.getInstance().logError("a", "Error creating json", e);
            return null;
        }
    }

    /**
     * Returns null for null input or for any missing required key, logging the parse error.
     * Template and description are optional.
     */
    public static CatchupOptions fromJson(final JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            // toJson does not write the description, so it is optional here.
            return new CatchupOptions(StreamType.fromCode(object.getInt("catchupType")), object.getInt("catchupDays"), object.optString("catchupTemplate", null), object.getString("catchupPlaylistUrl"), object.getLong("catchupNow"), object.getLong("catchupPosition"), new Program(object.getLong("catchupStart"), object.getLong("catchupEnd"), object.getString("catchupTitle"), object.getLong("catchupProgramId"), object.optString("catchupProgramDescription", null)));
        }
        catch (JSONException e) {
            Logger.getInstance().logError("a", "Error parsing json", e);
            return null;
        }
    }

    /**
     * Uses the same keys as toJson but adds to, and returns, the caller's bundle.
     */
    public Bundle writeToBundle(final Bundle bundle) {
        bundle.putInt("catchupType", this.catchupType.getCode());
        bundle.putInt("catchupDays", this.catchupDays);
        bundle.putString("catchupPlaylistUrl", this.playlistUrl);
        bundle.putString("catchupTemplate", this.catchupTemplate);
        bundle.putLong("catchupNow", this.nowTime);
        bundle.putLong("catchupPosition", this.positionTime);
        bundle.putLong("catchupStart", this.program.getStartTime());
        bundle.putLong("catchupEnd", this.program.getEndTime());
        bundle.putString("catchupTitle", this.program.getTitle());
        bundle.putLong("catchupProgramId", this.program.getId());
        return bundle;
    }

    /**
     * Both timestamps are printed as Date strings in the default time zone.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CatchupOptions{_catchupType=");
        sb.append(this.catchupType);
        sb.append(", _catchupDays=");
        sb.append(this.catchupDays);
        sb.append(", _playlistUrl='");
        sb.append(this.playlistUrl).append('\'').append(", _catchupTemplate='");
        sb.append(this.catchupTemplate).append('\'').append(", _program=");
        sb.append(this.program);
        sb.append(", _positionTime=");
        sb.append(new Date(this.positionTime).toString());
        sb.append(", _nowTime=");
        sb.append(new Date(this.nowTime).toString());
        sb.append('}');
        return sb.toString();
    }
}
