package ru.bellevio.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Layout with two children one primary and one secondary which will be hidden if it
 * does not fit vertically.
 */
public class PrimarySecondaryText extends LinearLayout {

    public PrimarySecondaryText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimarySecondaryText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their measured heights are valid below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Checked after measuring; any other child count fails layout.
        if (getChildCount() != 2)
            throw new IllegalStateException("This component should have 2 children");

        View primary = getChildAt(0);
        View secondary = getChildAt(1);

        // A hidden secondary is shown and measured again so it can reappear when more space
        // appears.
        if (secondary.getVisibility() == GONE) {
            secondary.setVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int parentHeight = getMeasuredHeight();
        int primaryHeight = primary.getMeasuredHeight();
        int secondaryHeight = secondary.getMeasuredHeight();

        // An exact fit keeps it: 40 + 20 > 60 is false, so the secondary stays visible.
        if (primaryHeight + secondaryHeight > parentHeight)
            secondary.setVisibility(GONE);
    }
}
