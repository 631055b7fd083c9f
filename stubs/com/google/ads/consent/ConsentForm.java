// Stand-in for the Consent SDK (com.google.ads.consent): the consent form. The form's page comes
// from the consent server, which cannot be reached here, so loading it ends in onConsentFormError
// on the main thread, and showing a form that has not loaded is refused the same way.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public final class ConsentForm {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConsentFormListener listener;
    private final URL privacyUrl;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
        this.privacyUrl = builder.privacyUrl;
    }

    public void load() {
        report("Could not load the consent form from " + privacyUrl.getHost() + ".");
    }

    public void show() {
        report("Consent form is not ready to be displayed.");
    }

    private void report(String reason) {
        if (listener != null) {
            handler.post(() -> listener.onConsentFormError(reason));
        }
    }

    public static final class Builder {
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedAdsOption = true;
            return this;
        }

        /**
         * A form must offer at least one choice.
         */
        public ConsentForm build() {
            if (!personalizedAdsOption && !nonPersonalizedAdsOption) {
                throw new IllegalArgumentException("Consent form must offer at least one ad option.");
            }
            return new ConsentForm(this);
        }
    }
}
