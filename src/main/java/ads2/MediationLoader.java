/*
 * Generic mediation loader contract whose only operation reports a load failure as an AdError.
 */
package ads2;

import ads.core.AdError;

import androidx.annotation.NonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationLoader<MediationAdT, MediationAdCallbackT> {
    void onLoadError(@NonNull AdError error);
}
