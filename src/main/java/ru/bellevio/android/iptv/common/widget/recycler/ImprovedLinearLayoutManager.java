/*
 * Linear layout manager that passes scroll requests on with the immediate flag forced on when the
 * previous accepted scroll came less than 100 ms earlier.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImprovedLinearLayoutManager extends LinearLayoutManager {

    public ImprovedLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Wall-clock time of the last accepted scroll request. It stays 0 until then, so the first
     * request keeps the caller's flag.
     */
    private long lastScrollTime = 0;

    @Override
    public final boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        long currentTimeMillis = System.currentTimeMillis();
        long delta = currentTimeMillis - lastScrollTime;
        // Если предыдущий скролл был менее 100 мс назад, скроллим без анимации
        boolean smooth = delta > 0 && delta < 100 ? true : immediate;
        boolean response = super.requestChildRectangleOnScreen(parent, child, rect, smooth, focusedChildVisible);
        if (response) {
            // Rejected requests leave the timer alone, so the 100 ms window is measured from the
            // last scroll that actually happened.
            lastScrollTime = currentTimeMillis;
        }
        return response;
    }
}
