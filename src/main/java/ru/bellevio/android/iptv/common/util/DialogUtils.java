/*
 * Screen-size checks read the smallest-width and current-width configuration values in dp. A
 * helper shows a DialogFragment after removing any fragment already shown under the same tag, and
 * a formatter turns a progress value into a locale percent string.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.NumberFormat;

public final class DialogUtils {
    private static boolean isSmallScreen(Context context) {
        // The boundary is inclusive: a 500dp smallest width counts as small, so the four wrappers
        // below split between 500 and 501.
        return context.getResources().getConfiguration().smallestScreenWidthDp <= 500;
    }

    public static boolean hasCompactScreen(Context context) {
        return isSmallScreen(context);
    }

    public static boolean hasSmallLayout(Context context) {
        return isSmallScreen(context);
    }

    public static boolean hasLargeLayout(Context context) {
        return !isSmallScreen(context);
    }

    public static boolean isNotSmallScreen(Context context) {
        return !isSmallScreen(context);
    }

    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static void showDialog(FragmentManager fm, DialogFragment dialog) {
        showDialogWithTag(fm, dialog, true, null);
    }

    public static void showDialogWithTag(FragmentManager fm, DialogFragment dialog, boolean addBackStack, String tagName) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = fm.beginTransaction();
        // A null tag falls back to "dialog", so each showDialog call replaces the dialog shown by
        // the previous showDialog call.
        String tagNotNull = (tagName != null ? tagName : "dialog");

        Fragment prev = fm.findFragmentByTag(tagNotNull);
        if (prev != null)
            ft.remove(prev);

        if (addBackStack)
            ft.addToBackStack(null);

        // Create and show the dialog.
        dialog.show(ft, tagNotNull);
    }

    public static String formatPercent(int progress) {
        // Progress is a 0–100 value scaled to a fraction, e.g. 45 becomes 0.45, which the percent
        // format prints as 45%.
        float percent = progress / 100f;
        return NumberFormat.getPercentInstance().format(percent);
    }
}
