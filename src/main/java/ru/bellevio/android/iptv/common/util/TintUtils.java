/*
 * Colors drawables, menus, buttons, image views and progress bars from the current theme's control
 * colors. Most methods read a color attribute through getThemeColor and hand it to tintDrawable,
 * which wraps the drawable for compat tinting and returns the result for the caller to set back on
 * the view. Progress bars are colored with a color filter per layer instead of a tint. Two static
 * buffers are shared by every theme lookup.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.secuoia.player.R;

/** A collection of tint helper methods. */
public final class TintUtils {

    /**
     * Scratch holders reused by each lookup: typedValue receives disabledAlpha, and tmpValues is
     * the one-element attribute array.
     */
    private static final TypedValue typedValue = new TypedValue();
    private static final int[] tmpValues = new int[1];

    public static @Nullable Drawable getFastScrollThumb(@NonNull Context context) {
        final Drawable thumbDrawable =
                AppCompatResources.getDrawable(context, R.drawable.afs_thumb_stateful);
        // The range check matches only API 21, and only when the resource loaded as a
        // GradientDrawable; on every other level the drawable is returned as loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                && thumbDrawable instanceof GradientDrawable) {
            // On API 21 the thumb is tinted from the colorFastScrollBar attribute.
            final Drawable wrappedThumb = DrawableCompat.wrap(thumbDrawable);
            final TypedArray a =
                    context.obtainStyledAttributes(new int[] {R.attr.colorFastScrollBar});
            final ColorStateList tintStateList;
            try {
                // A resource id of 0 means the attribute holds a plain color rather than a color
                // state list resource, so the value is read directly.
                final int fastScrollThumbTintResId = a.getResourceId(0, 0);
                if (fastScrollThumbTintResId != 0) {
                    tintStateList = AppCompatResources.getColorStateList(context,
                            fastScrollThumbTintResId);
                } else {
                    tintStateList = a.getColorStateList(0);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                a.recycle();
            }

            wrappedThumb.setTintList(tintStateList);
            return wrappedThumb;
        }
        return thumbDrawable;
    }

    /**
     * The item's own icon takes the control color of normalContext, while its submenu items take
     * that of floatingActionMenuContext; only one level of submenu is tinted.
     */
    public static void tintMenuItem(MenuItem menuItem,
                                    Context normalContext,
                                    Context floatingActionMenuContext) {
        int color = getNormalControlColor(normalContext);
        final Drawable icon = menuItem.getIcon();
        if (icon != null) {
            menuItem.setIcon(tintDrawable(icon, color));
        }

        SubMenu subMenu = menuItem.getSubMenu();
        if (subMenu != null) {
            tintMenu(subMenu, getNormalControlColor(floatingActionMenuContext));
        }
    }

    public static void tintProgressBar(ProgressBar progressBar) {
        final Drawable progressDrawable = progressBar.getProgressDrawable();
        final Context context = progressBar.getContext();
        // Progress drawables that are not layered are left untouched.
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) progressDrawable;
            int normalColor = getThemeColor(context, R.attr.colorControlNormal);
            int activatedColor = getThemeColor(context, R.attr.colorControlActivated);

            float disabledAlpha;
            TypedValue value = typedValue;
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
            disabledAlpha = value.getFloat();

            // The background and secondary layers are dimmed by the theme's disabledAlpha: an
            // opaque color (alpha 255) with disabledAlpha 0.3 gets alpha round(76.5) = 77.
            int backgroundColor = ColorUtils.setAlphaComponent(normalColor,
                    Math.round(Color.alpha(normalColor) * disabledAlpha));
            int secondaryColor = ColorUtils.setAlphaComponent(activatedColor,
                    Math.round(Color.alpha(activatedColor) * disabledAlpha));

            // Layers missing from the LayerDrawable come back null and are skipped by applyTint.
            applyTint(ld.findDrawableByLayerId(android.R.id.background), backgroundColor);
            applyTint(ld.findDrawableByLayerId(android.R.id.secondaryProgress), secondaryColor);
            applyTint(ld.findDrawableByLayerId(android.R.id.progress), activatedColor);
        }
    }


    private static int getNormalControlColor(Context context) {
        return getThemeColor(context, R.attr.colorControlNormal);
    }

    /**
     * Reads one color attribute from the context's theme; if the attribute does not resolve, 0
     * (fully transparent) is returned.
     */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        tmpValues[0] = attr;
        TypedArray a = context.obtainStyledAttributes(null, tmpValues);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }


    private static void applyTint(Drawable drawable, int color) {
        if (drawable == null)
            return;
        // SRC_IN keeps the layer's shape and alpha and replaces its colors with the given color.
        drawable.setColorFilter(
            AppCompatDrawableManager.getPorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Below Lollipop the view is left as it is. Outside TV and leanback the view gets the stateful
     * list-item background; otherwise its existing background is tinted with the panel selection
     * color, and a view without a background is skipped.
     */
    public static void setSelectableBackground(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        final Preferences preferences = Preferences.getInstance(view.getContext());
        if (!preferences.isTvOrLeanback()) {
            view.setBackgroundResource(R.drawable.selectable_list_item_background);
        } else {
            Drawable background = view.getBackground();
            if (background != null) {
                final @ColorInt int color = getThemeColor(view.getContext(), R.attr.colorFloatingPanelSelection);
                view.setBackground(tintDrawable(background, color));
            }
        }
    }

    /** Tints drawables for a Button. */
    public static void tintButtonDrawables(Button button) {
        // The relative compound drawables come in the order start, top, end, bottom; empty slots
        // stay null.
        Drawable[] drawables = button.getCompoundDrawablesRelative();
        int drawablesCount = drawables.length;
        int color = getNormalControlColor(button.getContext());

        if (drawablesCount > 0) {
            Drawable drawableStart = drawables[0];
            Drawable drawableTop = drawables[1];
            Drawable drawableEnd = drawables[2];
            Drawable drawableBottom = drawables[3];
            drawableStart = drawableStart != null ? tintDrawable(drawables[0], color) : null;
            drawableTop = drawableTop != null ? tintDrawable(drawables[1], color) : null;
            drawableEnd = drawableEnd != null ? tintDrawable(drawables[2], color) : null;
            drawableBottom = drawableBottom != null ? tintDrawable(drawables[3], color) : null;
            button.setCompoundDrawablesRelative(drawableStart, drawableTop, drawableEnd, drawableBottom);
        }
    }

    /**
     * mutate gives the drawable its own state, so the tint does not spread to other drawables
     * loaded from the same resource; callers must use the returned drawable, which may be a
     * wrapper carrying the tint.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        drawable.mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable tintDrawableWithTheme(Drawable drawable, Context context) {
        return tintDrawable(drawable, getNormalControlColor(context));
    }

    /** Tints any image view using themed rules. */
    public static void tintImageView(ImageView imageView) {
        Drawable drawable = tintDrawableWithTheme(imageView.getDrawable(), imageView.getContext());
        imageView.setImageDrawable(drawable);
    }

    /** Tints a menu with the specified color. */
    public static void tintMenu(Menu popupMenu, int color) {
        // Items without an icon are skipped, and submenus are not entered.
        for (int i = 0; i < popupMenu.size(); i++) {
            final MenuItem menuItem = popupMenu.getItem(i);
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                menuItem.setIcon(tintDrawable(drawable, color));
            }
        }
    }

    /** Tints a menu using normal theme color. */
    public static void tintMenuWithContext(Menu popupMenu, Context context) {
        tintMenu(popupMenu, getNormalControlColor(context));
    }
}
