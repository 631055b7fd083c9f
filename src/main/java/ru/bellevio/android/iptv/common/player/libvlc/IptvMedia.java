/*
 * Builds a VLC media item for a playback target, setting the title, a metadata slot holding custom
 * data from the casting service and, when a logo exists, artwork. The request's decoder type picks
 * a hardware acceleration level that switches hardware decoding and direct rendering, and casting
 * options come from the default shared preferences. Equality and hash combine the URI with a flag
 * that is true whenever the level is not 3, the level that turns hardware decoding off.
 */
package ru.bellevio.android.iptv.common.player.libvlc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;


import app.icons.IconMap;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamSettings;

import vlc.VlcConstants;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;
import ru.bellevio.android.iptv.common.util.Preferences;

public class IptvMedia extends Media {

    private boolean nativeFlagsSet;

    public IptvMedia(LibVLC libVlc, Context context, PlaybackTarget target) {
        super(libVlc, target.getUri());

        PlaybackRequest request = target.getRequest();

        final String chName = ChannelNumberFormatter.formatChannelName(context, request);
        nativeSetMeta(Meta.Title, chName);
        nativeSetMeta(9, ChromecastService.getInstance(context).buildCustomData(target).toString());

        String logoUrl = request.getLogo();
        if (logoUrl != null) {
            try {
                // The icon URL is decoded before use; any failure is logged, and the media is
                // still built without artwork.
                nativeSetMeta(Meta.ArtworkURL, Uri.decode(IconMap.getInstance(context).getSizedIconUrl(logoUrl, 0)));
            } catch (Exception e) {
                Log.w("IptvMedia", "Can't set icon URL", e);
            }
        }

        StreamSettings.DecoderType decoderType = request.getVideoOptions().getCodec(ChromecastService.getInstance(context).isConnected());

        int flags = VlcConstants.FLAGS;

        int hwa;
        // Ordinal 0 defers to the user's acceleration preference, 2 and 3 keep their own value,
        // and every other ordinal gives 1, which leaves the decoder settings untouched.
        switch (decoderType.ordinal()) {
            case 0:
                hwa = Preferences.getInstance(context).getHardwareAcceleration();
                break;
            case 2:
                hwa = 2;
                break;
            case 3:
                hwa = 3;
                break;
            default:
                hwa = 1;
        }

        // Example: ordinal 0 with preference 4 enables hardware decoding and adds both
        // no-direct-rendering options, while level 1 skips every branch.
        if (hwa == 3) {
            setHWDecoderEnabled(false, false);
        } else if (hwa == 2 || hwa == 4) {
            setHWDecoderEnabled(true, true);
            if (hwa == 4) {
                // hardware decoding without direct rendering
                addOption(":no-mediacodec-dr");
                addOption(":no-omxil-dr");
            }
        }

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Passthrough defaults to true, and quality to the string 2, when the preferences hold no
        // value.
        addOption(":sout-chromecast-audio-passthrough="
                + preferences.getBoolean(
                        "casting_passthrough",
                        true));
        addOption(":sout-chromecast-conversion-quality="
                + preferences.getString("casting_quality", "2"));
        nativeFlagsSet = hwa != 3;
    }

    public final boolean isHardwareDecoderDisabled() {
        return nativeFlagsSet;
    }

    /**
     * Media with equal URIs and the same flag compare equal; the hash adds 1 for a set flag, so
     * equal objects always share a hash.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof IptvMedia
                && getUri().equals(((IptvMedia)obj).getUri())
                && nativeFlagsSet == ((IptvMedia)obj).nativeFlagsSet;
    }

    @Override
    public final int hashCode() {
        return getUri().hashCode() + (nativeFlagsSet ? 1 : 0);
    }

}
