// Stand-in for the Consent SDK (com.google.ads.consent): the user's consent to personalized ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
