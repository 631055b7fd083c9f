/*
 * Static helpers that share no state. They look up a string resource by package, check the shape
 * of a playlist URL, dump the device log, hand text to a send intent and look up a value in
 * parallel arrays. Each method works only on its arguments.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

public class DiagnosticUtils {

    public static String getGoogleAppId(Context context, String packageName) {
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        // A null or empty packageName falls back to AppPackageUtils.getResourcePackage.
        // getIdentifier returns 0 for a missing resource, which leaves the result null.
        int identifier = resources.getIdentifier("google_app_id", "string", TextUtils.isEmpty(packageName) ? AppPackageUtils.getResourcePackage(context) : packageName);
        String str = null;
        if (identifier != 0) {
            try {
                str = resources.getString(identifier);
            } catch (Resources.NotFoundException unused) {
            }
        }
        return str;
    }

    public static String stripNewlines(String s) {
        // Only \n is removed, and trim then drops leading and trailing whitespace. For example,
        // "a\r\nb" becomes "a\rb".
        return s.replaceAll("\n", "").trim();
    }

    public static boolean isM3uPlusUrl(String uri) {
        try {
            Uri uri2 = Uri.parse(uri);
            // Exactly one path segment, get.php, is accepted. Path /get.php with query
            // username=a&password=b&type=m3u_plus returns true, while /live/get.php fails here.
            if(uri2.getPathSegments().size() != 1) {
                return false;
            }
            if(!"get.php".equals(uri2.getPathSegments().get(0))) {
                return false;
            }
            // Both credentials must be present and non-empty according to StringUtils.isEmpty
            // before the type parameter is checked.
            if(StringUtils.isEmpty(uri2.getQueryParameter("username")) || StringUtils.isEmpty(uri2.getQueryParameter("password"))) {
                return false;
            }
            return "m3u_plus".equals(uri2.getQueryParameter("type"));
        } catch (Exception e) {
            return false;
        }
    }

    public static String readLogcat() throws IOException {
        BufferedReader br = null;
        try {
            // The -d flag makes logcat dump the current buffer and exit, so readLine eventually
            // reaches end of stream and the loop ends.
            Process process  = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder logOutputStringBuilder = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    logOutputStringBuilder.append(line);
                    // Every line, including the last, gets the system line separator appended.
                    logOutputStringBuilder.append(lineSeparator);
                } else {
                    return logOutputStringBuilder.toString();
                }
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    public static void sendLogByEmail(String log, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "IPTV log report");
        intent.putExtra(Intent.EXTRA_TEXT, log);
        context.startActivity(intent);
    }

    public static String lookupByKey(final String key, final String[] keys, final String[] values) {
        // Only indexes present in both arrays are compared. A null key matches a null entry and
        // the first match wins: keys {a, b, a} with values {1, 2} give 1 for a and null for c.
        final int size = Math.min(keys.length, values.length);
        for (int i = 0; i < size; i++) {
            final String k = keys[i];
            if (key == null ? k == null : key.equals(k)) {
                return values[i];
            }
        }
        return null;
    }
}
