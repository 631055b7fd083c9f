/*
 * Loads a bundled HTML asset into the layout's WebView and shows an up arrow, which
 * IptvBaseActivity handles by finishing the activity.
 */
package ru.bellevio.android.iptv.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.secuoia.player.R;

/**
 * Activity shows Open Source licenses in WebView.
 */
public class LicensesActivity extends IptvBaseActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        Resources resources = getResources();
        setTitle(resources.getString(R.string.open_source_licenses));

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/open_source_licenses.html");

        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme has none, so the up arrow is set only if it
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
