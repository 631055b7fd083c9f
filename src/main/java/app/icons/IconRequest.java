/*
 * Carries the display key, icon address and fallback address for one icon load.
 */
package app.icons;

import androidx.annotation.Nullable;

/**
 * Contains information about channel needed to load the icon.
 */
public final class IconRequest {
    @Nullable
    public String key;
    @Nullable
    public String url;
    @Nullable
    public String fallbackUrl;

    public IconRequest(@Nullable String key,
                       @Nullable String url,
                       @Nullable String fallbackUrl) {

        if (key != null) {
            key = key.replace("http", "")
                    .replace("www", "")
                    .replaceAll("[^\\p{L}\\p{Nd}]+", "");

            if (key.isEmpty())
                key = "/";
        }

        this.key = key;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
    }
}
