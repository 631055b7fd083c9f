package adloader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.consent.ConsentStatus;

import ads.ConsentManager;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.ads.AbstractConsentFormActivity;

/**
 * Asks for ad consent while none is stored for a user in the EEA (or of unknown location), then
 * plays through the wrapped loader.
 */
public final class ConsentAdLoader extends AdLoaderBase {

    private final FragmentActivity activity;

    public ConsentAdLoader(FragmentActivity activity, AdLoaderListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void showAd(@NonNull PlaybackTarget target) {
        ConsentManager consent = ConsentManager.getInstance(activity);
        if (consent.getConsentStatus() == ConsentStatus.UNKNOWN && consent.isLocationInEeaOrUnknown())
            AbstractConsentFormActivity.requestConsent(activity);
        super.showAd(target);
    }
}
