/*
 * Reads the running app's icon, label and version from PackageManager and builds a one-line
 * diagnostic string. The constructor keeps only the application context, so an instance does not
 * hold on to an Activity. getDebugInfo combines the version data with device fields from Build and
 * with settings from Preferences, LocaleUtils and PlayerUtils, then percent-encodes the whole
 * text.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.Locale;

public final class AppInfo {

    private final Context context;
    private final PackageManager packageManager;

    public AppInfo(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();

    }

    public final Drawable getIcon() {
        return packageManager.getApplicationIcon(context.getApplicationInfo());
    }

    public final String getLabel() {
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Looks up this package's own PackageInfo and returns its versionName, or an empty string if
     * the package manager cannot find the package.
     */
    public final String getVersionName() {
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException error) {
            return "";
        }
    }

    /**
     * Builds labelled fields in a fixed order (version name and code, manufacturer and model, SDK
     * level, TV flag, UI mode, decoder mode, language), then a separator line.
     */
    public final String getDebugInfo() {
        int versionCode;

        final Preferences preferences = Preferences.getInstance(this.context);

        Locale locale = LocaleUtils.getSavedLocale(context);
        // With no saved locale, the device's default language is reported instead.
        String language = (locale == null ? Locale.getDefault() : locale).getLanguage();

        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException error) {
            // -1 marks a version code that could not be read, so the string still has a value in
            // that field.
            versionCode = -1;
        }

        // The finished text is encoded after it is built, so for example "SDK:30 TV:true\n" comes
        // out as "SDK:30%20TV:true%0A".
        final StringBuilder builder = new StringBuilder()
            .append("Application info: ")
            .append("Version:")
            .append(getVersionName())
            .append(" ")
            .append(versionCode)
            .append(" ")
            .append("Device:")
            .append(Build.MANUFACTURER)
            .append(" ")
            .append(Build.MODEL)
            .append(" ")
            .append("SDK:")
            .append(Build.VERSION.SDK_INT)
            .append(" ")
            .append("TV:")
            .append(PlayerUtils.isTelevision(this.context))
            .append(" ")
            .append("UI:")
            .append(preferences.getUiMode())
            .append(" ")
            .append("Codec:")
            .append(preferences.getVideoDecoderMode())
            .append(" ")
            .append("Locale:")
            .append(language)
            .append("\n----\n\n");

        // Percent-encode spaces and line breaks
        return builder.toString().replaceAll(" ", "%20").replaceAll("\n", "%0A");
    }
}
