/*
 * Static UI helpers: a workaround that stops action bars from blocking touchscreen focus, a
 * layout-direction check, and flags fixed when the class loads.
 */
package ui.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.TextUtilsCompat;

import com.secuoia.player.R;

import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class UiHelper {
  public static final boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  public static final boolean ANIMATIONS_ENABLED;
  public static final boolean RTL_SUPPORTED;
  public static final boolean FOCUS_FIX_ENABLED;
  public static final boolean IS_NOT_HTC_ONE;

  public static void fixActionBarFocus(final Activity activity) {
    // setTouchscreenBlocksFocus exists from API 21, hence the version gate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        // Either view may be missing from the layout; a cast to the wrong type lands in the catch
        // block, which logs the error instead of throwing.
        final Toolbar actionBar = ((Toolbar) activity.findViewById(R.id.action_bar));
        if (actionBar != null) {
          actionBar.setTouchscreenBlocksFocus(false);
        }
        final ActionBarContainer actionBarContainer =
            ((ActionBarContainer) activity.findViewById(R.id.action_bar_container));
        if (actionBarContainer != null) {
          actionBarContainer.setTouchscreenBlocksFocus(false);
        }
      } catch (final Exception e) {
        Logger.getInstance().logError("a", "Error fixActionBarFocus", e);
      }
    }
  }

  public static boolean isRtl() {
    if (!UiHelper.RTL_SUPPORTED)
      return false;

    // Reads the default locale on each call, so a locale change made at runtime is reflected.
    return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
  }

  static {
    ANIMATIONS_ENABLED = true;
    RTL_SUPPORTED = true;
    FOCUS_FIX_ENABLED = true;

    final HashSet<String> nonHtcModels = new HashSet<>();
    nonHtcModels.add("HTC One V");
    nonHtcModels.add("HTC One S");
    nonHtcModels.add("HTC One X");
    nonHtcModels.add("HTC One XL");
    // False when Build.MODEL exactly matches one of the four listed model names.
    IS_NOT_HTC_ONE = !nonHtcModels.contains(Build.MODEL);
  }
}
