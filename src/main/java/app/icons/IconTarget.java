/*
 * Text and colours set on a placeholder drawable before Picasso uses it.
 */
package app.icons;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

public interface IconTarget {
    void setText(String text);
    void setTintColor(@ColorInt int color);
    void setColorRes(@ColorRes int res);
}
