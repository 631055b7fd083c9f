package cast;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import apis.ApiDescriptor;

public final class CastConstants {
    /**
     * Each key is created once when the class loads and shared through these fields.
     */
    public static final ApiDescriptor.Key castKey = new ApiDescriptor.Key<>();
    public static final ApiDescriptor.Key multizoneKey = new ApiDescriptor.Key<>();
    public static final ApiDescriptor.Key mediaKey = new ApiDescriptor.Key<>();
    public static final ApiDescriptor.Key channelKey = new ApiDescriptor.Key<>();

    static {
        // The values read here are not stored.
        Charset charset = StandardCharsets.UTF_8;
        int code = Category.CODE;
        "urn:x-cast:".concat("com.google.cast.multizone");
    }
}
