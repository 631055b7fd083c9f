/*
 * Routes the PreferenceActivity's content, menu and action bar through a lazily created
 * AppCompatDelegate, so preference screens get the AppCompat bar. Each lifecycle override calls
 * super and then forwards to the delegate in a fixed order. The base context is localized before
 * anything else, and the theme is applied before the delegate's onCreate.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.ThemeUtils;

/**
 * A PreferenceActivity with the AppCompat action bar, themed and localized like the other
 * screens; the Up button closes it.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created on first use by getDelegate and kept for the activity's life, so every forwarded
     * call reaches the same delegate.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes resources resolve in the app's chosen locale from
        // the start.
        super.attachBaseContext(LocaleUtils.localizeContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before any view is inflated, so it comes before the delegate's
        // onCreate and super.onCreate.
        ThemeUtils.applyTheme(this);
        // AppCompat requires the view factory to be installed before super.onCreate, so that
        // inflated widgets get their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The action bar exists only after the delegate has created the decor; it may be null when
        // the theme has none.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delegate finishes setting up its decor after the activity's own post-create.
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Nullable
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The content views go through the delegate so they are placed under its action bar
        // layout.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The delegate shows the title in the AppCompat action bar.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // The delegate rebuilds the menu itself, so the platform method is not called.
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null)
            delegate = AppCompatDelegate.create(this, null);
        return delegate;
    }
}
