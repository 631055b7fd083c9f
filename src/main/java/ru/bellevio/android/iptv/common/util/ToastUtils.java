/*
 * Shows long toasts from a string resource or plain text, skipping the toast when the context is
 * an Activity that is already finishing.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtils {

  public static void showToast(Activity context, @StringRes int text) {
    if (!context.isFinishing()) {
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
  }

  public static void showContextToast(Context context, @StringRes int text) {
    // Non-Activity contexts, such as the application context, always show the toast.
    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
  }

  public static void showTextToast(Context context, String text) {
    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
  }
}
