/*
 * Supplies the Cast framework's options: the default media receiver, a media notification with
 * play/pause and stop actions, and an image picker for the cast UI. The framework calls
 * getCastOptions, which chains three builders: notification options feed the media options, and
 * the media options feed the cast options.
 */
package ru.bellevio.android.iptv.common.chromecast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.secuoia.player.R;

import java.util.Arrays;
import java.util.List;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.IptvApplication;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Chooses which of the media's images the cast notification and controllers show.
     */
    private static final class CastImagePicker extends ImagePicker {
        @Nullable
        @Override
        public final WebImage onPickImage(final MediaMetadata mediaMetadata, @NonNull final ImageHints imageHints) {
            // Returns null, so no image is shown, when the metadata is missing or has no images.
            if (mediaMetadata == null || !mediaMetadata.hasImages()) {
                return null;
            }
            final List<WebImage> imagesList = mediaMetadata.getImages();
            // The first image is used when there is only one or the hint type is 0; otherwise the
            // second is used. For example, two images with a hint type of 2 give images.get(1).
            // Metadata built by ChromecastService.startCast carries at most one image, so it
            // always gets that image.
            return imagesList.size() == 1 || imageHints.getType() == 0 ? imagesList.get(0) : imagesList.get(1);
        }
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(@NonNull Context context) {
        return null;
    }

    /**
     * The application context must be an IptvApplication, or the cast throws ClassCastException
     * before any options are built.
     */
    @NonNull
    @Override
    public CastOptions getCastOptions(Context context) {
        ((IptvApplication)context.getApplicationContext()).initAnalytics();
        // Holds the AdsVideoActivity class name, which is used both as the notification's tap
        // target and as the expanded controller screen.
        final String packageName = AdsVideoActivity.class.getName();
        final ImagePicker imagePicker = new CastImagePicker();

        final NotificationOptions.Builder notificationBuilder = new NotificationOptions.Builder();
        // The int array gives indices into the action list for the compact notification view, so
        // both toggle playback and stop casting appear there.
        notificationBuilder.setActions(Arrays.asList("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{0, 1});
        notificationBuilder.setTargetActivityClassName(packageName);
        notificationBuilder.setSmallIconDrawableResId(R.drawable.ic_transcoding);
        final NotificationOptions notificationOptions = notificationBuilder.build();

        final CastMediaOptions.Builder mediaBuilder = new CastMediaOptions.Builder();
        mediaBuilder.setImagePicker(imagePicker);
        mediaBuilder.setNotificationOptions(notificationOptions);
        mediaBuilder.setExpandedControllerActivityClassName(packageName);
        final CastMediaOptions mediaOptions = mediaBuilder.build();

        final CastOptions.Builder castBuilder = new CastOptions.Builder();
        // The default media receiver plays the stream on the device, so no custom receiver app is
        // required.
        castBuilder.setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
        castBuilder.setCastMediaOptions(mediaOptions);
        return castBuilder.build();
    }
}
