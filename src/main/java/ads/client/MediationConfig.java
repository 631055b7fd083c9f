package ads.client;

import androidx.annotation.Nullable;

import ads2.LegacyAdInfo;

import java.util.Date;
import java.util.Set;

/**
 * Immutable holder for the legacy ad-info interface: each getter returns one constructor argument
 * unchanged, with no copying and no defaults.
 */
public final class MediationConfig implements LegacyAdInfo {

    private final Date birthday;
    private final int gender;
    /**
     * May be null, and the caller's set is stored as given, so later changes to it show through
     * getKeywords.
     */
    private final Set keywords;
    private final boolean testDeviceEnabled;
    private final int ageRestriction;
    private final boolean manualImpressions;

    /**
     * Arguments map to getters as follows: gender to getMaxAdCount, testDeviceEnabled to
     * isExpired, ageRestriction to getVersion, manualImpressions to isEnabled, birthday to
     * getExpirationDate.
     */
    public MediationConfig(@Nullable Date birthday, int gender, @Nullable Set<String> keywords,
                           boolean testDeviceEnabled, int ageRestriction, boolean manualImpressions) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.testDeviceEnabled = testDeviceEnabled;
        this.ageRestriction = ageRestriction;
        this.manualImpressions = manualImpressions;
    }

    @Deprecated
    @Override
    public int getMaxAdCount() {
        return gender;
    }

    @Override
    public boolean isExpired() {
        return testDeviceEnabled;
    }

    @Override
    public int getVersion() {
        return ageRestriction;
    }

    @Deprecated
    @Override
    public boolean isEnabled() {
        return manualImpressions;
    }

    @Override
    public Set<String> getKeywords() {
        return keywords;
    }

    @Deprecated
    @Override
    public Date getExpirationDate() {
        return birthday;
    }
}
