/*
 * Vertical LinearLayout filled with inflated copies of one item layout, whose resource and count
 * come from the MockPlaceHolder styleable attributes.
 */
package ru.bellevio.android.iptv.common.widget.recycler.placeholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.secuoia.player.R;

/**
 * Плейсхолдер из нескольких копий разметки элемента
 */
public class MockPlaceHolder extends LinearLayout {

    /**
     * Defaults to a platform list-item layout when the attribute is absent.
     */
    int itemLayout;
    private int itemCount;

    public MockPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemCount = 1;
        itemLayout = android.R.layout.activity_list_item;

        setOrientation(VERTICAL);

        Context ctx = getContext();
        TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.MockPlaceHolder, 0, 0);
        try {
            // индекс 1 — количество элементов, индекс 0 — разметка элемента
            itemCount = a.getInteger(1, itemCount);
            itemLayout = a.getResourceId(0, itemLayout);
            // The loop starts at 1, so itemCount 3 adds two copies and a count of 1 or less adds
            // none. Each copy is inflated without a parent, so addView gives it default layout
            // params.
            for (int index = 1; index < itemCount; ++index) {
                View view = inflate(ctx, itemLayout, null);
                addView(view);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if inflation throws.
            a.recycle();
        }
    }
}
