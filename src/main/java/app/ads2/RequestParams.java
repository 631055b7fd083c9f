/*
 * Mutable builder state for one ad request. AdRequestSource copies these package-private fields,
 * so changes made after that copy do not reach a built request.
 */
package app.ads2;

import android.os.Bundle;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The mutable values of an ad request while its builder collects them.
 */
public final class RequestParams {
    final Set<String> testDevices = new HashSet<>();
    final Set<String> keywords = new HashSet<>();
    final Bundle extras = new Bundle();
    boolean emulatorLiveAds;
    Date birthday;
    /**
     * -1 means the gender was never set.
     */
    int gender = -1;
    boolean forceNpa;
    /**
     * Stays -1 until setTagForChildDirectedTreatment is called; after that it holds only 1 or 0.
     */
    int tagForChildDirectedTreatment = -1;

    public void addTestDevice(String testDeviceId) {
        // Adding an id that is already present keeps a single copy, because the set ignores
        // duplicates.
        testDevices.add(testDeviceId);
    }

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public void addExtras(Bundle bundle) {
        // putAll overwrites keys that are already present, so the values from the latest bundle
        // win.
        extras.putAll(bundle);
    }

    public void enableEmulatorLiveAds() {
        emulatorLiveAds = true;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setForceNpa(boolean forceNpa) {
        this.forceNpa = forceNpa;
    }

    public void setTagForChildDirectedTreatment(boolean tag) {
        this.tagForChildDirectedTreatment = tag ? 1 : 0;
    }
}
