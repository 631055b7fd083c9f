/*
 * Common base for the app's activities: it wraps the context in the chosen locale and applies the
 * theme before the window is created. On resume it compares the "theme" preference with the
 * recorded "active_theme". If they differ, it records the new value, finishes, and relaunches
 * itself with the same intent, so a theme change takes effect immediately.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.ActivityLauncher;
import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.ThemeUtils;
import ui.widget.UiHelper;

public abstract class IptvBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        int defaultValue = ThemeUtils.DEFAULT_VALUE;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultTheme = getString(R.string.theme_value_dark);

        String selectedTheme = prefs.getString("theme", defaultTheme);
        if (!selectedTheme.equals(prefs.getString("active_theme", defaultTheme))) {
            prefs.edit().putString("active_theme", selectedTheme).apply();

            // Restart activity
            finish();

            Intent intent = getIntent();
            // The intent's class is set explicitly so the relaunch targets this concrete subclass.
            intent.setClass(this, this.getClass());
            ActivityLauncher.startInternalActivity(this, intent);
        }
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        newBase = LocaleUtils.localizeContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and inflated views use it.
        applyTheme();
        super.onCreate(savedInstanceState);
        UiHelper.fixActionBarFocus(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home/up simply finishes the activity instead of navigating to a parent activity.
        if (i == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Overridable hook called from onCreate before super.onCreate runs.
     */
    public void applyTheme() {
        ThemeUtils.applyTheme(this);
    }
}
