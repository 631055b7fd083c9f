/*
 * A ViewPager whose arrow keys and focus moves follow what is on screen, including in
 * right-to-left layouts. In RTL the pager is turned 180 degrees around the Y axis and each child
 * is turned back, so pages run right to left while their content stays readable. pageLeft and
 * pageRight then swap their effect on the page index. arrowScroll moves focus within the current
 * page when the next view really lies in the asked direction, and turns the page otherwise.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    /**
     * Reused by getChildRectInPagerCoordinates to avoid allocating on each arrow move; each result
     * is read before the next call overwrites it.
     */
    private final Rect childRect = new Rect();

    public RtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private Rect getChildRectInPagerCoordinates(Rect outRect, View child) {

        // A null child yields an empty rect, so its left edge reads as 0.
        if (outRect == null)
            outRect = new Rect();

        if (child == null)
            outRect.set(0, 0, 0, 0);
        else {
            outRect.left = child.getLeft();
            outRect.right = child.getRight();
            outRect.top = child.getTop();
            outRect.bottom = child.getBottom();

            ViewParent parent = child.getParent();
            // Adds each ancestor's offsets up to this pager, so the left edge ends up in pager
            // coordinates; callers read only the left edge.
            while (parent instanceof ViewGroup && parent != this) {
                final ViewGroup group = (ViewGroup) parent;
                outRect.left += group.getLeft();
                outRect.right += group.getRight();
                outRect.top += group.getTop();
                outRect.bottom += group.getBottom();

                parent = group.getParent();
            }
        }
        return outRect;
    }

    @Override
    public final boolean executeKeyEvent(@NonNull KeyEvent event) {
        boolean handled = false;
        // Alt with left or right pages at once, following the layout direction; any other key, or
        // a page move that fails at either end, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.hasModifiers(KeyEvent.META_ALT_ON)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT -> handled = pageLeft();
                case KeyEvent.KEYCODE_DPAD_RIGHT -> handled = pageRight();
            }
        }

        return handled || super.executeKeyEvent(event);
    }

    @Override
    public final boolean arrowScroll(final int direction) {

        View currentFocused = findFocus();
        // Focus on the pager itself counts as no focus, like a focused view outside it.
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChild = false;
            for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup;
                 parent = parent.getParent()) {

                if (parent == this) {
                    isChild = true;
                    break;
                }
            }

            if (!isChild) {
                // a focused view outside this pager is ignored
                currentFocused = null;
            }
        }

        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused,
                direction);
        boolean handled;
        // For left, a next view whose left edge is not left of the current one lies on another
        // page, so the pager pages instead; e.g. current at 300 and next at 500 calls pageLeft.
        // With no current focus the next view just takes focus.
        if (nextFocused != null && nextFocused != currentFocused) {
            if (direction == FOCUS_LEFT) {
                final int x = getChildRectInPagerCoordinates(childRect, nextFocused).left;
                final int currentX = getChildRectInPagerCoordinates(childRect, currentFocused).left;
                if (currentFocused != null && x >= currentX) {
                    handled = pageLeft();
                } else {
                    handled = nextFocused.requestFocus();
                }
            } else if (direction == FOCUS_RIGHT) {
                final int x = getChildRectInPagerCoordinates(childRect, nextFocused).left;
                final int currentX = getChildRectInPagerCoordinates(childRect, currentFocused).left;
                if (currentFocused != null && x <= currentX) {
                    handled = pageRight();
                } else {
                    handled = nextFocused.requestFocus();
                }
            } else {
                handled = false;
            }
        } else if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
            // Trying to move left and nothing there; try to page.
            handled = pageLeft();
        } else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
            // Trying to move right and nothing there; try to page.
            handled = pageRight();
        } else {
            handled = false;
        }

        if (handled) {
            // A sound plays only when focus moved or the page changed.
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
        return handled;
    }

    final boolean pageLeft() {

        // Mirrored, the page to the left is the next one by index.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return pageNext();
        }

        int current = getCurrentItem();
        if (current > 0) {
            setCurrentItem(current - 1, true);
            return true;
        } else {
            return false;
        }
    }

    final boolean pageRight() {

        // Mirrored, the page to the right is the previous one; at index 0 nothing happens.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            int current = getCurrentItem();
            if (current > 0) {
                setCurrentItem(current - 1, true);
                return true;
            } else {
                return false;
            }
        }

        return pageNext();
    }

    final boolean pageNext() {
        int item = getCurrentItem();
        PagerAdapter adapter = getAdapter();
        // With three pages, index 1 moves to 2, while index 2 stays because it is already the
        // last; without an adapter nothing moves.
        if (adapter != null && item < adapter.getCount() - 1) {
            setCurrentItem(item + 1, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            // Children present now are turned back here; those added later are handled in
            // onViewAdded.
            setRotationY(180F);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setRotationY(180F);
            }
        }
    }

    @Override
    public final void onViewAdded(View child) {
        // Turns a child added in RTL back so its content isn't mirrored.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            child.setRotationY(180);
        }
        super.onViewAdded(child);
    }
}
