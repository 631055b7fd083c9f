/*
 * Resolves channel names to icon URLs through a name-to-URL map. The map is loaded on first
 * lookup: from a cached file kept in sync with the remote gzip file, else straight from the
 * network, else as an empty map. A lookup tries the normalized name, then the name without a
 * trailing " +N" or " -N", then the name with suffixes stripped. getIconUrl checks direct URLs and
 * readable local files before any lookup, and getSizedIconUrl builds density-specific addresses.
 * clearMap drops the map so the next lookup reloads it.
 */
package app.icons;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import app.util.FileDownloader;
import app.util.StringUtils;

import channelname.ChannelNameNormalizer;
import channelname.ChannelNameLookup;
import channelname.StringMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import logging.TaskQueue;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.RemoteFileSync;

public class IconMap implements ChannelNameLookup {
    private static IconMap instance;

    private final Context context;
    private final Random random = new Random();
    private Map<String, String> iconMap = null;

    protected IconMap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IconMap getInstance(Context context) {
        if (instance == null) {
            instance = new IconMap(context);
        }
        return instance;
    }

    /**
     * The "icon_map_url" setting points the map at another server.
     */
    private URL getMapUrl() throws MalformedURLException, URISyntaxException {
        // Default address from a fixed host and path; the preference may substitute another.
        URI mapUri = new URI("http", "icons.example", "/channels/android/map.gz", null);
        return new URL(Preferences.getInstance(context).getIconMapUrl(mapUri.toASCIIString()));
    }

    /**
     * Opens a stream of the icon map, which holds only an int and strings.
     */
    private static ObjectInputStream openMapStream(InputStream in) throws IOException {
        // The map is a gzip of Java serialization: an int count followed by key and value strings.
        // Strings and the int need no class resolution, so rejecting every class descriptor still
        // accepts a valid map. Any other object fails with InvalidClassException.
        return new ObjectInputStream(new GZIPInputStream(in)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in icon map");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
                throw new InvalidClassException("Unexpected proxy class in icon map");
            }
        };
    }

    /**
     * On any failure (bad gzip, wrong type, truncation) the file is deleted and null returned, so
     * lookupIconUrl falls back to downloading.
     */
    private static StringMap readCachedMap(File cached) {
        InputStream in = null;
        ObjectInputStream oin = null;
        try {
            in = new FileInputStream(cached);
            oin = openMapStream(in);
            int count = oin.readInt();
            StringMap result = new StringMap(count);

            for (int i = 0; i < count; i++)
                result.put((String) oin.readObject(), (String) oin.readObject());

            return result;
        } catch (Throwable e) {
            Log.w("h", "Failed to load icon map from " + cached, e);
            cached.delete();
        } finally {
            FileDownloader.closeQuietly(oin);
            FileDownloader.closeQuietly(in);
        }

        return null;
    }

    /**
     * Same format as readCachedMap, but errors propagate to the caller.
     */
    private static StringMap downloadMap(URL uri) throws IOException, ClassNotFoundException {
        InputStream in = null;
        ObjectInputStream oin = null;
        try {
            in = FileDownloader.openInputStream(uri);
            oin = openMapStream(in);
            int count = oin.readInt();
            StringMap result = new StringMap(count);

            for (int i = 0; i < count; i++)
                result.put((String) oin.readObject(), (String) oin.readObject());

            return result;
        } finally {
            FileDownloader.closeQuietly(oin);
            FileDownloader.closeQuietly(in);
        }
    }

    private String lookupIconUrl(String logo) {
        if (StringUtils.isEmpty(logo)) {
            return null;
        }

        // Loaded lazily on first lookup, without synchronization.
        if (iconMap == null) {

            try {
                URL url = getMapUrl();
                Context context = this.context;
                File dest = new File(context.getCacheDir(), "map");
                File cached = new RemoteFileSync(dest, url, context).getFile();
                if (cached != null && cached.exists()) {
                    iconMap = readCachedMap(cached);
                }
            } catch (Throwable e) {
                Log.w("h", "Failed to read icons map", e);
            }

            if (iconMap == null) {
                try {
                    iconMap = downloadMap(getMapUrl());
                } catch (Throwable e) {
                    Log.w("h", "Failed to read icons map from network", e);
                    // The empty map is kept, so no reload is tried until clearMap.
                    iconMap = Collections.emptyMap();
                }
            }
        }

        Map<String, String> iconMap = this.iconMap;

        logo = StringUtils.toLowerCaseSafe(logo);
        String normalized = ChannelNameNormalizer.normalize(logo);

        String icon = iconMap.get(normalized);
        if (icon == null) {
            // Strip a trailing " +N" or " -N" suffix from the name
            String strippedName = null;
            // Scans back over trailing digits. Example: "first +1" reads '1', then '+' preceded by
            // a space, giving "first". "tv-5" has no space before '-', so it gives nothing, and
            // "channel 5" stops at the space. The first two characters are never examined.
            for (int i = logo.length() - 1, count = 0; i > 1; i--) {
                char c = logo.charAt(i);
                if (Character.isDigit(c)) {
                    count++;
                } else if (count == 0) {
                    break;
                } else {
                    if (c == '+' || c == '-') {
                        if (logo.charAt(i - 1) == ' ') {
                            strippedName = logo.substring(0, i - 1);
                        }
                    }
                    break;
                }
            }

            if (strippedName != null) {
                normalized = ChannelNameNormalizer.normalize(strippedName);
                icon = iconMap.get(normalized);
            }
        }

        // Last resort: stripSuffixes on whichever normalized form was tried last.
        if (icon == null) {
            normalized = ChannelNameNormalizer.stripSuffixes(normalized);
            icon = iconMap.get(normalized);
        }

        return icon;
    }

    public final void clearMap() {
        iconMap = null;
    }

    /**
     * Order: a valid URL is returned as is; a readable absolute path becomes a file URI; otherwise
     * the map is searched by logo, then by name. About one miss in a thousand sends a "Missing
     * icons" event with the locale and the name, plus the logo in brackets.
     */
    public final String getIconUrl(String logo, String name) {
        if (URLUtil.isValidUrl(logo))
            return logo;

        if (logo != null && logo.startsWith("/")) {
            File file = new File(logo);
            if (file.exists() && file.canRead()) {
                return Uri.fromFile(file).toString();
            }
        }

        String result = lookupIconUrl(logo);

        if (result == null)
            result = lookupIconUrl(name);

        if (result == null) {
            if (logo != null) {
                name = name + " [" + logo + "]";
            }

            if (random.nextInt(1000) == 0)
                TaskQueue.getInstance()
                        .enqueueEvent("Missing icons", Locale.getDefault().toString(), name, 0);
        }

        return result;
    }

    /**
     * @param name    icon name or URL
     * @param dpiSize density of the icon in dpi
     */
    public final String getSizedIconUrl(String name, int dpiSize) throws URISyntaxException {
        if (name == null)
            return null;

        if (URLUtil.isValidUrl(name))
            return name;

        // Unsupported densities fall back to 480; for example 333 becomes 480, while 240 is kept.
        if (dpiSize != 160 && dpiSize != 240 && dpiSize != 320 && dpiSize != 480 && dpiSize != 120)
            dpiSize = 480;

        URI uri = new URI("http", "icons.example", buildPath(name, dpiSize), null);
        return uri.toASCIIString();
    }

    /**
     * Example: name "abc" at 240 gives /channels/android/transparent/240/abc.png.
     */
    protected String buildPath(String name, int dpiSize) {
        return "/channels/android/transparent/" + dpiSize + "/" + name + ".png";
    }
}
