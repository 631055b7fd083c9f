/*
 * Slides a view sideways by a fixed distance over 300 ms, with open and close as a four-value
 * state. The values are 1 closed, 2 opening, 3 open and 4 closing. slide moves the state to 2 or
 * 4, animates translationX, and settles on 3 or 1 at the end. A cancelled slide falls back to the
 * state it started from. The snap methods jump the view by the full distance with no animation.
 * Only a fully open state is saved to and restored from a Bundle.
 */
package ui.widget;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public final class SlidingPanel {
  private static final String STATE_KEY =
      SlidingPanel.class.getSimpleName() + "_opened";
  private static final int STATE_IDLE_HIDDEN = 1;
  private static final int STATE_OPEN = 3;
  static final Runnable EMPTY_ACTION = new Runnable() {
    public final void run() {
    }
  };
  private final View view;
  private final int slideDistance;
  private final int duration;
  private int state;
  private Runnable closeAction;
  private Runnable openAction;

  /**
   * Returns true only when a slide starts; a panel that is mid-slide, or already resting at the
   * requested end, is left alone.
   */
  private boolean slide(boolean open) {
    final int targetState = open ? 2 : 4;

    if (state == 4 || state == 2 || (open ? state == 3 : state == 1)) {
      return false;
    }

    if (isOpen() == open) {
      (open ? openAction : closeAction).run();
      return false;
    }

    state = targetState;
    // ^ binds before ?:, so a left-to-right layout moves +slideDistance to open and -slideDistance
    // to close, and a right-to-left layout does the reverse; with slideDistance 200, a
    // left-to-right open shifts translationX by 200.
    final int finalDirection = UiHelper.isRtl() ^ open ? 1 : -1;
    view.setVisibility(View.VISIBLE);
    int x = finalDirection * slideDistance;
    view
        .animate()
        .translationXBy(x)
        .setDuration(duration)
        .setListener(new Animator.AnimatorListener() {
          private boolean cancelled;

          @Override
          public final void onAnimationCancel(Animator animation) {
            // The flag keeps a following onAnimationEnd from overwriting the restored resting
            // state.
            cancelled = true;
            SlidingPanel.setState(SlidingPanel.this, open ? STATE_IDLE_HIDDEN : STATE_OPEN);
          }

          @Override
          public final void onAnimationEnd(Animator animation) {
            if (cancelled) {
              return;
            }
            SlidingPanel.setState(SlidingPanel.this, open ? STATE_OPEN : STATE_IDLE_HIDDEN);
            if (!open) {
              closeAction.run();
            }
          }

          @Override
          public final void onAnimationRepeat(Animator animation) {
          }

          @Override
          public final void onAnimationStart(Animator animation) {
            // openAction runs as the slide begins, while closeAction waits until a close finishes
            // without being cancelled.
            if (open) {
              openAction.run();
            }
          }
        });
    return true;
  }

  private SlidingPanel(View view, int slideDistance, @Nullable Bundle bundle) {
    this.closeAction = EMPTY_ACTION;
    this.openAction = EMPTY_ACTION;
    this.view = view;
    this.slideDistance = slideDistance;
    this.duration = 300;
    // Only a saved true restores the open state; a null bundle or a missing key starts closed.
    this.state = bundle == null || !bundle.getBoolean(STATE_KEY, false)
        ? STATE_IDLE_HIDDEN : STATE_OPEN;
  }

  static void setState(SlidingPanel panel, int state) {
    panel.state = state;
  }

  public static SlidingPanel create(View view, int width, @Nullable Bundle bundle, String logText) {
    return new SlidingPanel(view, width, bundle);
  }

  public final boolean close() {
    return slide(false);
  }

  public final boolean isClosed() {
    return state == 1 || state == 4;
  }

  public final boolean isOpen() {
    return state == 3;
  }

  public final boolean isShowing() {
    return state == 3 || state == 2;
  }

  public final void saveState(Bundle outState) {
    // A panel still opening saves false, so it comes back closed.
    outState.putBoolean(STATE_KEY, state == 3);
  }

  public final boolean open() {
    return slide(true);
  }

  public final void snapClosed() {
    // Cancelling first lets a running slide's cancel callback restore its starting state, which
    // the check below then reads.
    view.animate().cancel();
    if (isOpen()) {
      final int direction = UiHelper.isRtl() ? 1 : -1;
      view.setX(view.getX() + direction * slideDistance);
      state = 1;
    }
  }

  public final void snapOpen() {
    view.animate().cancel();
    if (!isOpen()) {
      final int window = UiHelper.isRtl() ? -1 : 1;
      view.setX(view.getX() + window * slideDistance);
      state = 3;
    }
  }

  /**
   * Returns the replaced action so a caller can chain to it and put it back later.
   */
  public final Runnable setCloseAction(Runnable closeAction) {
    Runnable tmp = this.closeAction;
    this.closeAction = closeAction;
    return tmp;
  }

  public final SlidingPanel setOpenAction(Runnable openAction) {
    this.openAction = openAction;
    return this;
  }
}
