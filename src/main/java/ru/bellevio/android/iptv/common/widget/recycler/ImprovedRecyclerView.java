/*
 * RecyclerView that hides itself while its adapter is empty, reports adapter positions to context
 * menus, and tunes focus entry, scrolling and prefetch. setAdapter moves one observer from the old
 * adapter to the new one, so inserts, removals and full changes re-run updateEmptyState.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.InputDeviceCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImprovedRecyclerView extends RecyclerView {
  private PositionContextMenuInfo contextMenuInfo;

  @Override
  protected final ContextMenu.ContextMenuInfo getContextMenuInfo() {
    return contextMenuInfo;
  }

  @Override
  public final boolean showContextMenuForChild(View view) {
    int position = getChildAdapterPosition(findContainingItemView(view));
    if (position >= 0) {
      Adapter<ViewHolder> adapter = getAdapter();
      adapter.getItemId(position);
      // Stored before the super call, since the menu being built reads it back through
      // getContextMenuInfo. A negative position such as NO_POSITION gets no menu.
      contextMenuInfo = new PositionContextMenuInfo(position);
      return super.showContextMenuForChild(view);
    }
    return false;
  }

  @SuppressWarnings("unused")
  public ImprovedRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressWarnings("unused")
  public ImprovedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("unused")
  public ImprovedRecyclerView(Context context) {
    super(context);
  }

  public static final class PositionContextMenuInfo implements ContextMenu.ContextMenuInfo {
    public final int position;

    public PositionContextMenuInfo(int pos) {
      position = pos;
    }
  }

  @Override
  public final boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
    // Below API 21 every request jumps instead of animating; from 21 on, the caller's flag holds.
    return super.requestChildRectangleOnScreen(child, rect, immediate || (Build.VERSION.SDK_INT < 21));
  }

  public final void updateEmptyState() {
    // Without an adapter, visibility is left untouched. Zero items sets GONE, and any other count
    // sets VISIBLE.
    if (getAdapter() != null) {
      boolean emptyAdapter = getAdapter().getItemCount() == 0;
      super.setVisibility(emptyAdapter ? View.GONE : View.VISIBLE);
   }
  }

  @Override
  public final void setAdapter(@Nullable Adapter adapter) {
    Adapter oldAdapter = getAdapter();
    if (oldAdapter != null){
      // Unregistering first stops a replaced adapter from toggling this view's visibility later.
      oldAdapter.unregisterAdapterDataObserver(dataObserver);
    }

    super.setAdapter(adapter);

    if (adapter != null){
      adapter.registerAdapterDataObserver(dataObserver);
    }
    updateEmptyState();
  }

  private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
    @Override
    public final void onChanged() {
      updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
      updateEmptyState();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
      updateEmptyState();
    }
  };

  @Override
  protected final boolean awakenScrollBars(int startDelay, boolean invalidate) {
    // A delay of exactly four times the default fade delay, for example 1200 ms for a 300 ms
    // default, is dropped and reports false. Any other delay goes to the framework.
    if (startDelay == getScrollBarDefaultDelayBeforeFade() * 4) {
      return false;
    }
    return super.awakenScrollBars(startDelay, invalidate);
  }

  @Override
  public final boolean onGenericMotionEvent(MotionEvent event) {
    // Pointer-class scroll events, such as a mouse wheel, reach the base class but are reported as
    // consumed whatever it returns, so they are not passed on to parent views.
    if (0 != (event.getSource() & InputDeviceCompat.SOURCE_CLASS_POINTER)) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_SCROLL: {
          super.onGenericMotionEvent(event);
          return true;
        }
      }
    }
    return super.onGenericMotionEvent(event);
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // The layout manager must be set and be a LinearLayoutManager (grids included), since it is
    // cast and used without checks.
    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
    int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    // Five rows' worth of items: a 3-span grid gets 15, a plain list 5.
    int prefetch = 5 * spanCount;
    layoutManager.setInitialPrefetchItemCount(prefetch);

    // The same count caps pooled views of view type 0 only.
    getRecycledViewPool().setMaxRecycledViews(0, prefetch);
  }

  @Override
  protected final boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
    int childCount = getChildCount();
    if (childCount == 0) {
      return false;
    }

    // With no previous rect, sideways entry picks the edge child. FOCUS_RIGHT takes the child with
    // the smallest left, FOCUS_LEFT the one with the largest right, and ties go to the earliest
    // child. If that child refuses focus, the default search runs.
    if (previouslyFocusedRect == null && (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT)) {
      View theView = getChildAt(0);
      if (direction == FOCUS_RIGHT) {
        for (int i = 0; i != childCount; ++i) {
          View otherView = getChildAt(i);
          if (otherView.getLeft() < theView.getLeft()) {
            theView = otherView;
          }
        }
      } else {
        for (int i = 0; i != childCount; ++i) {
          View otherView = getChildAt(i);
          if (otherView.getRight() > theView.getRight()) {
            theView = otherView;
          }
        }
      }
      if (theView.requestFocus(direction, previouslyFocusedRect)) {
        return true;
      }
    }
    return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
  }
}
