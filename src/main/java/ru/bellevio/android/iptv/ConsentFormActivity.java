/*
 * Concrete consent form screen: dismissing it just finishes the activity, and it loads no extra
 * content before the form is built.
 */
package ru.bellevio.android.iptv;

import ru.bellevio.android.ads.AbstractConsentFormActivity;

/**
 * Shows the ad consent form.
 */
public class ConsentFormActivity extends AbstractConsentFormActivity {

    @Override
    protected final void dismissForm() {
        finish();
    }

    @Override
    protected final void loadConsentContent() {

    }
}
