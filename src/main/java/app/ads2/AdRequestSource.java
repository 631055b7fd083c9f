/*
 * Snapshot of RequestParams taken once, at construction. The two sets are read-only views over
 * fresh HashSets, and the extras are a new Bundle. This way, calls to the builder after this point
 * do not change the request.
 */
package app.ads2;

import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The values of one built ad request, copied from its builder's params so later builder calls do
 * not change it.
 */
public final class AdRequestSource {
    private final Set<String> testDevices;
    private final Set<String> keywords;
    private final Bundle extras;
    private final boolean emulatorLiveAds;
    private final Date birthday;
    private final int gender;
    private final boolean forceNpa;
    private final int tagForChildDirectedTreatment;

    public AdRequestSource(RequestParams params) {
        // Copying into a new HashSet before wrapping cuts the link to the builder's set. Wrapping
        // alone would still show items the builder adds later.
        this.testDevices = Collections.unmodifiableSet(new HashSet<>(params.testDevices));
        this.keywords = Collections.unmodifiableSet(new HashSet<>(params.keywords));
        // Bundle's copy constructor is shallow: the mapping is new, but the values inside it are
        // the same objects the builder holds.
        this.extras = new Bundle(params.extras);
        this.emulatorLiveAds = params.emulatorLiveAds;
        this.birthday = params.birthday;
        // Stays -1 unless the builder's setGender was called, since -1 is RequestParams' default.
        this.gender = params.gender;
        this.forceNpa = params.forceNpa;
        // Holds -1, 0 or 1, as RequestParams sets it.
        this.tagForChildDirectedTreatment = params.tagForChildDirectedTreatment;
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isEmulatorLiveAds() {
        return emulatorLiveAds;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public boolean isForceNpa() {
        return forceNpa;
    }

    /** 1 for child-directed treatment, 0 for none, -1 when the app did not say. */
    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }
}
