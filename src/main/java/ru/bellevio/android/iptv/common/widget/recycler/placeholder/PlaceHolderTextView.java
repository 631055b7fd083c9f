/*
 * Text view drawn as a loading placeholder. During construction it takes its background from the
 * theme's placeholderBackgroundDrawable attribute and starts the placeholder animation. Only the
 * two-argument constructor used by XML inflation exists.
 */
package ru.bellevio.android.iptv.common.widget.recycler.placeholder;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.secuoia.player.R;

public class PlaceHolderTextView extends AppCompatTextView {

    public PlaceHolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Устанавливаем фон плейсхолдера из атрибута темы
        TypedValue typedValue = new TypedValue();
        Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.placeholderBackgroundDrawable, typedValue, true);
        // If the theme lacks the attribute, resourceId stays 0 and the background is cleared.
        setBackgroundResource(typedValue.resourceId);

        // Запускаем анимацию плейсхолдера
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.placeholder);
        startAnimation(animation);
    }

}
