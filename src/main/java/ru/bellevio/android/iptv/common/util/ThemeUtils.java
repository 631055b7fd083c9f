/*
 * Maps the theme name saved under the "active_theme" preference onto a style resource and applies
 * it with Context.setTheme. Each apply method serves one window variant (plain, no action bar,
 * transparent status bar, or both) and compares the saved name with the theme string resources one
 * after another. A name that matches none of them leaves the current theme unchanged. setTheme
 * only affects views inflated after it, so these calls belong before the layout is set.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.secuoia.player.R;

@SuppressWarnings("deprecation")
public final class ThemeUtils {

    public static final int DEFAULT_VALUE = 0;


    /**
     * Falls back to the dark theme value when no theme has been saved.
     */
    private static String getThemeName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("active_theme", context.getString(R.string.theme_value_dark));
    }

    /**
     * Has fewer styles than names: dark, light and both green names share one style, each red name
     * gets the red dark style, and each slate grey name the slate grey dark style.
     */
    public static void applyTransparentStatusBarTheme(Context context) {

        String themeName = getThemeName(context);
        // Each equals call reloads the string from resources; the saved name must match the
        // resource text exactly, including case.
        if (themeName.equals(context.getString(R.string.theme_value_dark)) ||
            themeName.equals(context.getString(R.string.theme_value_light)) ||
            themeName.equals(context.getString(R.string.theme_value_green_dark)) ||
            themeName.equals(context.getString(R.string.theme_value_green_light))) {
            context.setTheme(R.style.Theme_IPTV_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_dark)) ||
                   themeName.equals(context.getString(R.string.theme_value_red_light))) {
            context.setTheme(R.style.Theme_IPTV_Red_Dark_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_dark)) ||
                   themeName.equals(context.getString(R.string.theme_value_slate_grey_light))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Dark_NoActionBar_TransparentStatusBar);
        }
    }

    /**
     * Green dark and green light reuse the plain dark and light styles; red and slate grey each
     * have their own dark and light style.
     */
    public static void applyNoActionBarTheme(Context context) {

        String themeName = getThemeName(context);
        if (themeName.equals(context.getString(R.string.theme_value_dark))) {
            context.setTheme(R.style.Theme_IPTV_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_light))) {
            context.setTheme(R.style.Theme_IPTV_Light_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_dark))) {
            context.setTheme(R.style.Theme_IPTV_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_light))) {
            context.setTheme(R.style.Theme_IPTV_Light_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_dark))) {
            context.setTheme(R.style.Theme_IPTV_Red_Dark_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_light))) {
            context.setTheme(R.style.Theme_IPTV_Red_Light_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_dark))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Dark_NoActionBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_light))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Light_NoActionBar);
        }
    }

    /**
     * Same mapping as applyNoActionBarTheme but to the styles with an action bar; green again
     * falls back to the plain dark and light styles.
     */
    public static void applyTheme(Context context) {

        String themeName = getThemeName(context);
        if (themeName.equals(context.getString(R.string.theme_value_dark))) {
            context.setTheme(R.style.Theme_IPTV);
        } else if (themeName.equals(context.getString(R.string.theme_value_light))) {
            context.setTheme(R.style.Theme_IPTV_Light);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_dark))) {
            context.setTheme(R.style.Theme_IPTV);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_light))) {
            context.setTheme(R.style.Theme_IPTV_Light);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_dark))) {
            context.setTheme(R.style.Theme_IPTV_Red_Dark);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_light))) {
            context.setTheme(R.style.Theme_IPTV_Red_Light);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_dark))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Dark);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_light))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Light);
        }
    }

    /**
     * Same mapping again, to styles with no action bar and a transparent status bar; unlike
     * applyTransparentStatusBarTheme, light names here get their own light style.
     */
    public static void applyNoActionBarTransparentStatusBarTheme(Context context) {
        String themeName = getThemeName(context);
        if (themeName.equals(context.getString(R.string.theme_value_dark))) {
            context.setTheme(R.style.Theme_IPTV_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_light))) {
            context.setTheme(R.style.Theme_IPTV_Light_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_dark))) {
            context.setTheme(R.style.Theme_IPTV_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_green_light))) {
            context.setTheme(R.style.Theme_IPTV_Light_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_dark))) {
            context.setTheme(R.style.Theme_IPTV_Red_Dark_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_red_light))) {
            context.setTheme(R.style.Theme_IPTV_Red_Light_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_dark))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Dark_NoActionBar_TransparentStatusBar);
        } else if (themeName.equals(context.getString(R.string.theme_value_slate_grey_light))) {
            context.setTheme(R.style.Theme_IPTV_SlateGrey_Light_NoActionBar_TransparentStatusBar);
        }
    }
}
