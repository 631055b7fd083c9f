/*
 * Turns locale codes into readable names and applies the locale saved under the "language"
 * preference. Codes take the form "language" or "language_country". getLocaleNames first looks a
 * code up in the special_locale_codes resource array and otherwise builds the name from the
 * locale's own display language and country. getSavedLocale reads the preference, with "default"
 * meaning no override, and applyLocale uses it to set the process default locale and a
 * configuration carrying it.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import app.util.StringUtils;

import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public final class LocaleUtils {

    public static String[] getLocaleNames(Context context, CharSequence[] values) {
        Resources resources = context.getResources();
        String[] specials = resources.getStringArray(R.array.special_locale_codes);
        // The two arrays are matched by index, so special_locale_names must be at least as long as
        // special_locale_codes.
        String[] specialNames = resources.getStringArray(R.array.special_locale_names);

        List<String> list = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            String locale = values[i].toString();
            String name = null;
            for (int j = 0; j < specials.length; j++) {
                if (specials[j].equals(locale)) {
                    name = specialNames[j];
                    break;
                }
            }

            if (name == null) {
                // A code with no special entry must parse, or the whole call fails; an empty code
                // yields null here and throws.
                Locale loc = parseLocale(locale);
                if (loc == null)
                    throw new IllegalArgumentException("Unknown locale " + locale);

                StringBuilder builder = new StringBuilder();
                // Names are shown in their own language with a capital first letter, e.g. "en_US"
                // gives "English (United States)" and "de" gives "Deutsch".
                appendCapitalized(builder, loc.getDisplayLanguage(loc));
                String empty = loc.getDisplayCountry(loc);
                if (!StringUtils.isEmpty(empty)) {
                    builder.append(" (");
                    appendCapitalized(builder, empty);
                    builder.append(')');
                }
                name = builder.toString();
            }
            list.add(name);
        }

        return list.toArray(new String[0]);
    }

    public static Locale getSavedLocale(Context context) {
        String locale = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language", "default");
        // A missing preference also reads as "default", so null means follow the system locale.
        if ("default".equals(locale))
            return null;

        return parseLocale(locale);
    }

    private static Locale parseLocale(String locale) {
        // Empty tokens are skipped and only the first two are used, e.g. "pt_BR_x" becomes
        // language "pt" and country "BR"; a string with no token returns null.
        StringTokenizer tk = new StringTokenizer(locale, "_");
        if (tk.hasMoreTokens()) {
            String language = tk.nextToken();
            if (tk.hasMoreTokens()) {
                String country = tk.nextToken();
                return new Locale(language, country);
            } else {
                return new Locale(language);
            }
        }
        return null;
    }

    private static void appendCapitalized(StringBuilder sb, String str) {
        // An empty display name adds nothing rather than failing on charAt(0).
        if (str.length() == 0)
            return;
        sb.append(Character.toUpperCase(str.charAt(0)));
        sb.append(str.substring(1));
    }

    /**
     * Creates a context with user-defined application locale.
     * @param context A context.
     * @return Context with applied user locale, if it is defined.
     */
    public static Context localizeContext(Context context) {
        return applyLocale(context, context.getResources().getConfiguration());
    }

    /**
     * Applies application's user set locale (if it is set) to the configuration and returns context
     * with updated locale.
     * @param context The context.
     * @param configuration Configuration.
     * @return Locale-enabled context.
     */
    public static Context applyLocale(Context context, Configuration configuration) {

        Context result = context;

        var locale = getSavedLocale(context);

        if (locale != null) {

            // Changes the process-wide default, not just this context.
            Locale.setDefault(locale);
            // The given configuration is copied and left unchanged.
            var newConfiguration = new Configuration(configuration);
            newConfiguration.setLocale(locale);

            // From API 24 the locale lives in a new context, which is returned; before that the
            // shared Resources are updated in place and the original context is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = context.createConfigurationContext(newConfiguration);
            } else {
                Resources resources = context.getResources();
                //noinspection deprecation
                resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
            }
        }

        return result;
    }
}
