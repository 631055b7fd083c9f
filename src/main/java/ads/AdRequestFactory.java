package ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentStatus;

import ads.core.AdRequest;

/**
 * Builds ad requests according to the stored consent state.
 */
public final class AdRequestFactory {

    @NonNull
    public static AdRequest buildRequest(Context context) {
        final ConsentManager consentManager = ConsentManager.getInstance(context);

        final AdRequest.Builder builder = new AdRequest.Builder();

        // Ask for non-personalized ads ("npa") for users in the EEA or an unknown region without personalized consent
        if ( consentManager.isLocationInEeaOrUnknown() &&
                consentManager.getConsentStatus() != ConsentStatus.PERSONALIZED) {
            Bundle extras = new Bundle();
            // Users outside the EEA, or with personalized consent, get a request without these
            // extras.
            extras.putString("npa", "1");
            builder.addExtras(extras);
        }
        return builder.build();
    }

}
