/*
 * Plain view drawn as a loading placeholder. It takes its background from the theme's
 * placeholderBackgroundDrawable attribute and starts the placeholder animation as soon as it is
 * constructed. Only the two-argument constructor used by XML inflation exists.
 */
package ru.bellevio.android.iptv.common.widget.recycler.placeholder;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.secuoia.player.R;

/**
 * Плейсхолдер для View с анимацией
 */
public class PlaceHolderView extends View {

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Устанавливаем фон плейсхолдера из атрибута темы
        TypedValue typedValue = new TypedValue();
        Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.placeholderBackgroundDrawable, typedValue, true);
        // When the attribute is missing from the theme, resourceId remains 0 and no background is
        // set.
        setBackgroundResource(typedValue.resourceId);

        // Запускаем анимацию плейсхолдера
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.placeholder);
        startAnimation(animation);
    }
}
