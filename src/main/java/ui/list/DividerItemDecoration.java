/*
 * Reserves a strip below each row and paints the theme's listDivider drawable into it.
 * getItemOffsets and onDraw skip the same rows, the last one and any view without an adapter
 * position, and both use height(), so each drawn divider fills exactly the gap reserved for it.
 */
package ui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between the rows of a vertical list, none after the last row.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * A drawable can report an intrinsic height of -1 or 0, so at least one pixel is used when a
     * drawable exists; without a drawable no space is reserved.
     */
    private int height() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 10 items, position 9 gets no offset. A view that has no adapter position, such as
        // one being removed, gets none either.
        boolean last = position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The divider spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            // The decorated bounds include the offset reserved below the row, so the divider fills
            // its bottom height() pixels; adding translationY keeps it under a row that is being
            // animated.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            divider.setBounds(left, bottom - height(), right, bottom);
            divider.draw(c);
        }
    }
}
