/*
 * Fades a view in or out over 500 ms and runs caller-supplied show and hide actions around each
 * change. pendingState is null while no fade runs, true while fading in and false while fading
 * out. getState and isVisible read it before falling back to whether the view is shown. A fade-in
 * makes the view visible and enabled as the animation starts. A fade-out makes it gone and
 * disabled only when the animation ends after a fade-out began, and not after a cancel.
 */
package ui.widget;

import android.animation.Animator;
import android.view.View;

public final class FadeToggle {
  private static final Runnable NO_OP = new Runnable() {
    @Override
    public final void run() {
    }
  };
  private final View view;
  private Runnable hideAction = NO_OP;
  private Runnable showAction = NO_OP;
  private Boolean pendingState;

  private FadeToggle(View view) {
    this.view = view;
  }

  /**
   * Applies alpha and visibility at once, with no animation, so the toggle starts at rest with
   * pendingState null.
   */
  public static FadeToggle attach(View view, boolean target) {
    if (target) {
      view.setAlpha(1f);
    } else {
      view.setAlpha(0f);
    }
    view.setVisibility(target ? View.VISIBLE : View.GONE);
    return new FadeToggle(view);
  }

  public final int getState() {
    // 1 hidden, 2 showing, 3 shown, 4 hiding
    final Boolean bool = pendingState;
    return bool != null ? bool ? 2 : 4 : view.isShown() ? 3 : 1;
  }

  public final boolean isVisible() {
    final Boolean bool = pendingState;
    return bool != null ? bool : view.isShown();
  }

  public final FadeToggle setHideAction(final Runnable action) {
    hideAction = action;
    return this;
  }

  public final FadeToggle setShowAction(final Runnable action) {
    showAction = action;
    return this;
  }

  public final boolean animateVisibility(final boolean visible) {
    // Requesting the state already reached, or already being animated toward, starts no fade but
    // still reruns the matching action; false tells the caller nothing was animated.
    if (isVisible() == visible) {
      if (visible) {
        showAction.run();
      } else {
        hideAction.run();
      }
      return false;
    }
    // Cancelling first lets the previous listener's onAnimationCancel clear pendingState before
    // the new target is stored below.
    view.animate().cancel();
    view
        .animate()
        .alpha(visible ? 1f : 0f)
        .setDuration(500)
        .setListener(new Animator.AnimatorListener() {
          private void applyVisibility(final boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setEnabled(visible);
          }

          @Override
          public final void onAnimationCancel(Animator animator) {
            pendingState = null;
          }

          @Override
          public final void onAnimationEnd(Animator animator) {
            // A null pendingState means this animation was cancelled, so its end does nothing.
            if (pendingState != null) {
              if (!visible) {
                hideAction.run();
                applyVisibility(false);
              }
              pendingState = null;
            }
          }

          @Override
          public final void onAnimationRepeat(Animator animator) {
          }

          @Override
          public final void onAnimationStart(Animator animator) {
            if (visible) {
              view.setAlpha(0f);
              applyVisibility(true);
              showAction.run();
            }
          }
        });
    pendingState = visible;
    return true;
  }
}
