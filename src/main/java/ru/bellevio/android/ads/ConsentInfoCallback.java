/*
 * Handles the result of a consent status update. It stores the status together with the
 * EEA-or-unknown flag and, when the user still has to decide, starts the consent form activity. A
 * failed update is otherwise ignored.
 */
package ru.bellevio.android.ads;

import ads.ConsentManager;

import android.content.Context;
import android.content.Intent;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import ru.bellevio.android.iptv.ConsentFormActivity;

final class ConsentInfoCallback implements ConsentInfoUpdateListener {

    final ConsentInformation consentInfo;
    final Context context;
    /**
     * Activity started when consent is still needed; the constructor always sets it to
     * ConsentFormActivity.
     */
    final Class targetActivity;

    ConsentInfoCallback(ConsentInformation consentInfo, Context context) {
        this.consentInfo = consentInfo;
        this.context = context;
        this.targetActivity = ConsentFormActivity.class;
    }

    @Override
    public final void onFailedToUpdateConsentInfo(final String reason) {
        int debug = AbstractConsentFormActivity.DEBUG;
    }

    @Override
    public final void onConsentInfoUpdated(final ConsentStatus consentStatus) {
        final boolean isPersonalizedAds = consentInfo.isRequestLocationInEeaOrUnknown();
        // Saved before the launch check, so the stored status is refreshed on every successful
        // update and not only when the form opens.
        ConsentManager.getInstance(context).saveConsent(consentStatus, isPersonalizedAds);
        // The form opens only when the status is UNKNOWN and the location is in the EEA or unknown.
        if (consentStatus == ConsentStatus.UNKNOWN && isPersonalizedAds) {
            // The intent carries no extras; the form activity builds everything it needs on
            // creation.
            final Intent intent = new Intent(context, targetActivity);
            context.startActivity(intent);
        }
    }
}
