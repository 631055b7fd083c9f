/*
 * Drives one view with two SlidingPanels. The channel panel moves it by distance1 and the category
 * panel by distance2. The category panel opens only once the channel panel is showing, and closing
 * works from the category panel back to the channel panel. State is saved and restored through a
 * nested Bundle for each panel. The constructor puts the view at the translation that matches the
 * restored panels.
 */
package ui.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public final class SlidingPanelPair {
  private static final String KEY_OPEN1 = SlidingPanelPair.class.getSimpleName() + "_open1";
  private static final String KEY_OPEN2 = SlidingPanelPair.class.getSimpleName() + "_open2";
  private final SlidingPanel channelPanel;
  private final SlidingPanel categoryPanel;

  public SlidingPanelPair(View view, int viewWidth, int windowWidth, int distance1, int distance2,
                          @Nullable Bundle bundle, boolean reset) {
    channelPanel = SlidingPanel.create(view, distance1,
        bundle == null ? null : bundle.getBundle(KEY_OPEN1), "channel");
    categoryPanel = SlidingPanel.create(view, distance2,
        bundle == null ? null : bundle.getBundle(KEY_OPEN2), "category");

    final int translatedWindow;
    // With no bundle both panels start closed; for example, with distance1 200 and distance2 300
    // in a left-to-right layout, translationX is -500, and a restore with only the channel panel
    // open gives -300.
    if (bundle == null) {
      translatedWindow = distance2 + distance1;
    } else {
      translatedWindow = (categoryPanel.isOpen() ? 0 : distance2) +
          (channelPanel.isOpen() ? 0 : distance1);
    }
    final float translationX =
        reset ? 0 : UiHelper.isRtl() ? viewWidth - windowWidth + translatedWindow : -translatedWindow;
    view.setTranslationX(translationX);
  }

  public final boolean closeOne() {
    if (categoryPanel.isShowing()) {
      return categoryPanel.close();
    }
    // Closes at most one panel per call, the category panel first.
    return channelPanel.isShowing() && channelPanel.close();
  }

  public final void closeWithPending() {
    if (categoryPanel.isShowing()) {
      PendingAction pending = new PendingAction();
      // The category panel's previous close action is kept inside PendingAction, which runs it and
      // reinstalls it after the close completes.
      pending.setAction(categoryPanel.setCloseAction(pending));
      categoryPanel.close();
    } else if (channelPanel.isShowing()) {
      channelPanel.close();
    }
  }

  public final SlidingPanel getChannelPanel() {
    return channelPanel;
  }

  public final SlidingPanel getCategoryPanel() {
    return categoryPanel;
  }

  public final void saveState(Bundle outState) {
    Bundle bundle = new Bundle();
    channelPanel.saveState(bundle);
    outState.putBundle(KEY_OPEN1, bundle);
    bundle = new Bundle();
    categoryPanel.saveState(bundle);
    outState.putBundle(KEY_OPEN2, bundle);
  }

  public final boolean openOne() {
    // Returns false while the category panel is showing; otherwise it opens the category panel if
    // the channel panel is showing, and the channel panel if not.
    return !categoryPanel.isShowing() &&
        (channelPanel.isShowing() ?
            categoryPanel.open() :
            channelPanel.open());
  }

  // Closes the channel panel once the category panel has closed, then restores the previous close action
  private class PendingAction implements Runnable {
    private Runnable action = SlidingPanel.EMPTY_ACTION;

    PendingAction() {
    }

    public void setAction(Runnable action) {
      this.action = action;
    }

    public final void run() {
      if (channelPanel.isShowing()) {
        channelPanel.close();
      }
      // The previous action is reinstalled after it runs, so the chained channel close happens
      // once.
      action.run();

      categoryPanel.setCloseAction(action);
    }
  }
}
