/*
 * Base activity that builds and loads an ad consent form when created and finishes itself if that
 * fails. The form reports to a ConsentFormCallback, which shows the form once it has loaded and
 * dismisses the activity when the form closes or errors. The static requestConsent starts the
 * consent status check whose callback may launch the concrete form activity.
 */
package ru.bellevio.android.ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractConsentFormActivity extends AppCompatActivity {

    public static final int DEBUG = 0;

    ConsentForm consentForm;

    public static void requestConsent(final Context context) {
        final ConsentInformation consentInfo = ConsentInformation.getInstance(context);
        // The callback receives both the consent information and the context, so it can save the
        // result and start the form activity itself.
        consentInfo.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoCallback(consentInfo, context));
    }

    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final URL privacyUrl;
        try {
            privacyUrl = new URL("http://app.example/apps/privacy/");
        } catch (final MalformedURLException e) {
            // Without a valid privacy link the form cannot be built, so the activity ends instead
            // of staying open and empty.
            finish();
            return;
        }

        try {
            final ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
            builder.withListener(new ConsentFormCallback(this));
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();
            // Subclass hook, called before the form is built.
            loadConsentContent();
            // Kept in a field because ConsentFormCallback calls show on it once loading completes.
            consentForm = builder.build();
            consentForm.load();
        } catch (final Exception e) {
            // Any failure while building or loading the form ends the activity.
            finish();
        }
    }

    /**
     * Default dismissal; ConsentFormCallback calls this after the form closes or fails, and
     * subclasses may override it.
     */
    protected void dismissForm() {
        finish();
    }

    protected abstract void loadConsentContent();
}
