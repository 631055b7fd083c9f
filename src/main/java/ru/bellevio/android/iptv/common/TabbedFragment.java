/*
 * Base fragment that inflates a layout holding a toolbar, tabs and a view pager, and installs the
 * toolbar as the activity's support action bar. Subclasses switch between showing the pager, a
 * progress indicator or an empty-text message. Showing progress or the empty message hides the
 * pager and tabs, and hiding either one shows them again. The toolbar's scroll flags are captured
 * at creation so they can be restored whenever the pager is visible.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.Preferences;

public class TabbedFragment extends Fragment {

    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Scroll flags read from the inflated toolbar. They are reapplied whenever the pager is shown
     * and replaced by 0 otherwise.
     */
    private int scrollFlags;

    private boolean progressVisible;
    private boolean emptyVisible;

    private TextView emptyText;
    private View emptyTextContainer;
    private View progressContainer;
    private ViewPager viewPager;

    protected final TabLayout getTabLayout() {
        return tabLayout;
    }

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    protected final void setEmptyText(String text) {
        emptyText.setText(text);
    }

    protected final void setEmptyVisible(boolean visible) {
        // Repeated calls with the same value do nothing. Empty and progress each toggle the pager
        // on their own, so the pager follows whichever of the two changed last.
        if (emptyVisible != visible) {
            emptyVisible = visible;

            setPagerVisible(!visible);
            emptyTextContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void setProgressVisible(boolean visible) {
        if (progressVisible != visible) {
            progressVisible = visible;

            setPagerVisible(!visible);
            progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void setPagerVisible(boolean visible) {
        Context context = getContext();
        // Returns early while the fragment is detached. Otherwise the views from onCreateView must
        // already exist.
        if (context == null) return;

        // The toolbar may scroll away only when the pager is shown, the view is in touch mode and
        // the device is not TV or leanback. In every other case flags 0 keep the toolbar fixed.
        viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(
                visible && viewPager.isInTouchMode()
                        && !Preferences.getInstance(context).isTvOrLeanback()
                ? scrollFlags : 0);
    }

    @Nullable @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_viewpager, parent, false);

        // The host must be an AppCompatActivity, or the cast throws, and setSupportActionBar must
        // leave an action bar for setDisplayHomeAsUpEnabled.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar = layout.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Read here, before any setPagerVisible call, because that method overwrites the toolbar's
        // flags.
        scrollFlags = ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags();
        tabLayout = layout.findViewById(R.id.tabs);
        viewPager = layout.findViewById(R.id.pager);

        progressContainer = layout.findViewById(R.id.progress_container);
        emptyText = layout.findViewById(R.id.empty_text);
        emptyTextContainer = layout.findViewById(R.id.empty_text_container);

        return layout;
    }
}
