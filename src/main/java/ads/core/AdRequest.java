package ads.core;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ads2.AdRequestSource;
import app.ads2.RequestParams;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Date;

/**
 * Instances come only from Builder.build(), because the constructor is protected.
 */
public final class AdRequest
{
	protected final AdRequestSource request;

    public final static class Builder {
        /**
         * Every builder method writes into this one params object, and each returns this so calls
         * can chain.
         */
        protected final RequestParams params = new RequestParams();

        /**
         * Creates a builder for building an {@link AdRequest}; a preset test device is always added.
         */
        public Builder()
        {
            params.addTestDevice("YOUR_TEST_DEVICE_ID");
        }

        /**
         * Adds a keyword.
         */
        @NonNull
        public final Builder addKeyword(@NonNull final String keyword)
        {
            params.addKeyword(keyword);

            return (this);
        }

        /**
         * Adds extras. A set "_emulatorLiveAds" flag additionally enables live ads on emulators.
         */
        @NonNull
        public final Builder addExtras(@NonNull final Bundle bundle)
        {
            params.addExtras(bundle);

            // The class comparison is always true, so only the flag decides. getBoolean returns
            // false when the key is absent. The flag stays in the extras added above.
            if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds"))
                params.enableEmulatorLiveAds();

            return (this);
        }

        /**
         * Creates an {@link AdRequest} with the specifications from this {@code Builder}.
         */
        @NonNull
        public final AdRequest build()
        {
            return (new AdRequest(this));
        }

        /**
         * Adds a test device to receive test ads on.
         */
        @Deprecated
        @NonNull
        public final Builder addTestDevice(@NonNull final String testDeviceId)
        {
            params.addTestDevice(testDeviceId);

            return (this);
        }

        @Deprecated
        @NonNull
        public final Builder setBirthday(@NonNull final Date birthday)
        {
            params.setBirthday(birthday);

            return (this);
        }

        @Deprecated
        @NonNull
        public final Builder setGender(final int gender)
        {
            // The gender value is passed on without any range check.
            params.setGender(gender);

            return (this);
        }

        @Deprecated
        @NonNull
        public final Builder setForceNpa(final boolean forceNpa)
        {
            params.setForceNpa(forceNpa);

            return (this);
        }

        /**
         * @param tag Set to {@code true} if you want to receive child-directed treatment, or {@code
         *     false} if you do not want to receive child-directed treatment.
         */
        @Deprecated
        @NonNull
        public final Builder setTagForChildDirectedTreatment(final boolean tag)
        {
            params.setTagForChildDirectedTreatment(tag);

            return (this);
        }
    }

	protected AdRequest(@NonNull final Builder builder) {
        // Each build() call creates a new AdRequest from the builder's current params.
        request = new AdRequestSource(builder.params);
    }

	public final AdRequestSource getRequest() { return (request); }
}
