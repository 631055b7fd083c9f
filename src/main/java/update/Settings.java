package update;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The update server's config file: the newest version code ("version_code") and the address of
 * its package ("url", absolute or relative to the config file).
 */
public final class Settings {

    private final int versionCode;
    private final URL url;

    public Settings(URL configUrl, Context context, Properties properties) {
        int code = -1;
        try {
            code = Integer.parseInt(properties.getProperty("version_code", "").trim());
        } catch (NumberFormatException ignored) {
        }
        URL packageUrl = null;
        String value = properties.getProperty("url");
        if (value != null && !value.trim().isEmpty()) {
            try {
                packageUrl = new URL(configUrl, value.trim());
            } catch (MalformedURLException ignored) {
            }
        }
        this.versionCode = code;
        this.url = packageUrl;
    }

    public boolean isValid() {
        return versionCode > 0 && url != null;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public URL getUrl() {
        return url;
    }
}
