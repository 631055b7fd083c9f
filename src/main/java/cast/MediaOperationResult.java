/*
 * Mutable holder pairing a media error with optional custom JSON data.
 */
package cast;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaError;

import org.json.JSONObject;

public final class MediaOperationResult {
    @Nullable
    public JSONObject customData;
    public MediaError mediaError;
}
