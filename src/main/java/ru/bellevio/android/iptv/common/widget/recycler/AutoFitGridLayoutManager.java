/*
 * Grid layout manager that fits its column count to the available space and skips scroll animation
 * for focus moves in quick succession. The count is set once, on the first layout pass, and kept
 * through later size changes.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

  private int columnWidth;
  private boolean firstLayout = true;

  public AutoFitGridLayoutManager(Context context, int columnWidth) {
    super(context, 1);

    this.columnWidth = columnWidth;
  }

  @Override
  public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (firstLayout) {
      int totalSpace = getOrientation() == VERTICAL
              ? getWidth() - getPaddingRight() - getPaddingLeft()
              : getHeight() - getPaddingTop() - getPaddingBottom();
      // columnWidth must be positive, since it is the divisor. For example, 960 px free with
      // columnWidth 300 gives 3 spans, and a zero-size first pass still gives 1.
      setSpanCount(Math.max(1, totalSpace / columnWidth));
      firstLayout = false;
    }
    super.onLayoutChildren(recycler, state);
  }

  private long lastScrollTime = 0;

  @Override
  public final boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
    long currentTimeMillis = System.currentTimeMillis();
    long delta = currentTimeMillis - lastScrollTime;
    // Если предыдущий скролл был менее 100 мс назад, скроллим без анимации
    boolean smooth = delta > 0 && delta < 100 ? true : immediate;
    boolean response = super.requestChildRectangleOnScreen(parent, child, rect, smooth, focusedChildVisible);
    if (response) {
      // Only accepted requests restart the timer. If a scroll was accepted at 1000 ms, a request
      // at 1050 ms jumps. A request at 1150 ms keeps the caller's flag, as does the first call
      // while lastScrollTime is 0.
      lastScrollTime = currentTimeMillis;
    }
    return response;
  }
}
