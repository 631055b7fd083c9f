/*
 * Four Api.ClientKey instances exposed as shared constants, each created once when the class
 * loads, so every use of a field refers to the same key object.
 */
package cast;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import com.google.android.gms.common.api.Api;

public final class CastConstants {
    public static final Api.ClientKey castKey = new Api.ClientKey<>();
    public static final Api.ClientKey multizoneKey = new Api.ClientKey<>();
    public static final Api.ClientKey mediaKey = new Api.ClientKey<>();
    public static final Api.ClientKey channelKey = new Api.ClientKey<>();

    static {
        Charset charset = StandardCharsets.UTF_8;
        "urn:x-cast:".concat("com.google.cast.multizone");
    }
}
