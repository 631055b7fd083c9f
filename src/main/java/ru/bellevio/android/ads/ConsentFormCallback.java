/*
 * Handles the consent form's events for one activity. On close it stores the chosen status
 * together with the EEA-or-unknown flag and dismisses the activity. On error it only dismisses,
 * and once loading finishes it shows the form.
 */
package ru.bellevio.android.ads;

import ads.ConsentManager;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

final class ConsentFormCallback extends ConsentFormListener {

    final AbstractConsentFormActivity activity;


    ConsentFormCallback(AbstractConsentFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormClosed(final ConsentStatus consentStatus, final Boolean userPrefersAdFree)  {
        // The flag saved with the status is whether the request location is in the EEA or unknown,
        // not the user's choice.
        final boolean isPersonalizedAds = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
        ConsentManager.getInstance(activity).saveConsent(consentStatus, isPersonalizedAds);
        activity.dismissForm();
    }

    @Override
    public final void onConsentFormError(final String reason) {
        int debug = AbstractConsentFormActivity.DEBUG;
        activity.dismissForm();
    }

    @Override
    public final void onConsentFormLoaded() {
        // A form that finishes loading after the activity has started finishing is not shown.
        if (!activity.isFinishing()) {
            activity.consentForm.show();
        }
    }
}
