/*
 * Base for pager-based channel screens. It owns the toolbar, tab strip, view pager, a progress
 * container and an empty-state panel, and keeps their visibility consistent. setPagerVisible is
 * the single switch for the pager and tabs, and through updateScrollFlags it also decides whether
 * the toolbar may scroll away. EmptyStateView swaps the pager for a message with optional retry
 * and change buttons, and its text and button state are carried across recreation by
 * onSaveInstanceState and initialize. After search collapses, restorePagerContentIfEmpty brings
 * the pager back only if neither progress nor an empty state is showing.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Transformations;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.secuoia.player.R;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ThemeUtils;

public abstract class PagerActivity extends SearchableChannelsActivity {

    /**
     * The toolbar's scroll flags as declared in the layout. They are captured once so
     * updateScrollFlags can restore them after clearing them to 0.
     */
    private int scrollFlags;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View progressContainer;
    private boolean emptyStateActive;
    private Toolbar toolbar;

    /**
     * Reapplies the scroll flags as if the pager were visible; this runs on each distinct change
     * of the playlist settings lock.
     */
    public static void refreshScrollFlags(PagerActivity pagerActivity) {
        pagerActivity.updateScrollFlags(true);
    }

    @Override
    public void applyTheme() {
        ThemeUtils.applyNoActionBarTheme(this);
    }

    @Override
    protected final Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        scrollFlags = ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags();
        tabLayout = this.findViewById(R.id.tabs);
        viewPager = this.findViewById(R.id.pager);
        // EmptyStateView looks up its views in its field initializers, so it can only be built
        // here, once the layout is in place.
        EmptyStateView emptyStateView = this.emptyStateView = new EmptyStateView();
        // Only the text and button visibility come back from saved state. emptyStateVisible starts
        // false, so the panel is not reported as shown until showEmptyState runs.
        if (savedInstanceState != null) {
            emptyStateView.setEmptyContent(
                    savedInstanceState.getCharSequence("emptyText"),
                    savedInstanceState.getBoolean("retryVisible"),
                    savedInstanceState.getBoolean("changeVisible"));
        }

        progressContainer = this.findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.GONE);
        setPagerVisible(true);
        // distinctUntilChanged drops repeated equal values, so the scroll flags are recomputed
        // only when the lock actually changes.
        Transformations.distinctUntilChanged(viewModel.playlistSettingsLock)
                .observe(this, value -> refreshScrollFlags(this));
    }

    @Override
    protected final void hidePagerContent() {
        setPagerVisible(false);
    }

    protected void setPagerVisible(boolean pagerVisible) {
        viewPager.setVisibility(pagerVisible ? View.VISIBLE : View.GONE);
        int visiblity = View.GONE;
        if (pagerVisible) {
            IptvApplication application = (IptvApplication) getApplication();
            // Tabs appear only with a visible pager and when the application is not a
            // PlayerApplication; hiding the pager always hides the tabs.
            if (!(application instanceof PlayerApplication)) {
                visiblity = View.VISIBLE;
            }
        }
        tabLayout.setVisibility(visiblity);
        updateScrollFlags(pagerVisible);
    }

    private void updateScrollFlags(boolean shouldScroll) {
        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams())
                .setScrollFlags(shouldScroll && viewPager.isInTouchMode() &&
                !Preferences.getInstance(this).isTvOrLeanback() ? scrollFlags : 0);
    }

    protected final EmptyStateView getEmptyStateView() {
        return emptyStateView;
    }

    protected final TabLayout getTabLayout() {
        return tabLayout;
    }

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * True when neither the progress container nor the empty state is on screen.
     */
    protected final boolean shouldShowEmptyState() {
        return !progressContainer.isShown() && !emptyStateView.isEmptyStateShown();
    }

    private EmptyStateView emptyStateView;

    protected final class EmptyStateView {

        private boolean emptyStateVisible;
        private View emptyTextContainer = PagerActivity.this.findViewById(R.id.empty_text_container);
        private TextView emptyText = emptyTextContainer.findViewById(R.id.empty_text);
        private View buttonsContainer = emptyTextContainer.findViewById(R.id.buttons_container);
        private Button retryButton = buttonsContainer.findViewById(R.id.retry_button);
        private Button changeButton = buttonsContainer.findViewById(R.id.change_button);

        EmptyStateView() {
        }


        /**
         * Writes under the same three keys that initialize reads back.
         */
        static void saveState(EmptyStateView emptyStateView, Bundle outState) {
            outState.putCharSequence("emptyText", emptyStateView.emptyText.getText());
            outState.putBoolean("retryVisible", emptyStateView.retryButton.getVisibility() == View.VISIBLE);
            outState.putBoolean("changeVisible", emptyStateView.changeButton.getVisibility() == View.VISIBLE);
        }

        public final boolean isRetryShown() {
            return emptyStateVisible && retryButton.getVisibility() == View.VISIBLE;
        }

        /**
         * A button is shown only when it is both requested and enabled; the set...ClickListener
         * methods enable a button along with its listener. The result tells setEmptyContent
         * whether anything in the row is visible.
         */
        private boolean updateButtonVisibility(Button button, boolean shouldShow) {
            boolean shown = false;
            if (shouldShow && button.isEnabled()) {
                shown = true;
            }
            button.setVisibility(!shown ? View.GONE : View.VISIBLE);
            return shown;
        }

        private void setEmptyState(boolean visible) {
            // Acts only on a real change, so repeated show or hide calls neither touch the pager
            // nor rebuild the options menu again.
            if (emptyStateVisible != visible) {
                emptyStateVisible = visible;
                PagerActivity.this.setPagerVisible(!visible);
                emptyTextContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                PagerActivity.this.supportInvalidateOptionsMenu();
            }
        }

        public final void hideEmptyState() {
            setEmptyState(false);
        }

        public final boolean isEmptyStateShown() {
            return emptyStateVisible;
        }

        public final void setChangeClickListener(View.OnClickListener clickListener) {
            View changeButton = EmptyStateView.this.changeButton;
            changeButton.setOnClickListener(clickListener);
            changeButton.setEnabled(true);
        }

        public final void setRetryClickListener(View.OnClickListener clickListener) {
            View retryButton = EmptyStateView.this.retryButton;
            retryButton.setOnClickListener(clickListener);
            retryButton.setEnabled(true);
        }

        public final void setEmptyContent(CharSequence message, boolean showRetry, boolean showChange) {
            emptyText.setText(message);
            boolean retryButtonVisible = updateButtonVisibility(retryButton, showRetry);
            boolean changeButtonVisible = updateButtonVisibility(changeButton, showChange);
            // The button row is hidden when neither button ended up visible.
            buttonsContainer.setVisibility(!retryButtonVisible && !changeButtonVisible ? View.GONE : View.VISIBLE);
        }

        public final void showEmptyState() {
            setEmptyState(true);
        }
    }

    protected final void clearEmptyState() {
        if (emptyStateActive) {
            emptyStateActive = false;
            setPagerVisible(true);
            progressContainer.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected final void restorePagerContentIfEmpty() {
        // Uses the same condition as shouldShowEmptyState: the pager returns only when nothing
        // else occupies its place.
        if (!progressContainer.isShown() && !emptyStateView.isEmptyStateShown()) {
            setPagerVisible(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        EmptyStateView.saveState(emptyStateView, outState);
    }

}
