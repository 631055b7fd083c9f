package ru.bellevio.android.iptv.common.chromecast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.IptvApplication;

/**
 * Supplies the cast options for the app: a custom image picker, two notification actions and the
 * activity class name shared by the notification and media settings.
 */
public class CastOptionsProvider implements e0.e_2 {

    /**
     * Picks which metadata image the cast UI shows for a given image hint.
     */
    private static final class CastImagePicker extends com.google.android.gms.cast.framework.media.a_2 {
        @Nullable
        @Override
        public final WebImage b(final MediaMetadata mediaMetadata, @NonNull final ImageHints imageHints) {
            // Returns null, so no image is shown, when the metadata is missing or its L() check
            // fails.
            if (mediaMetadata == null || !mediaMetadata.L()) {
                return null;
            }
            final List<WebImage> imagesList = mediaMetadata.H();
            // A one-image list always yields its first image; otherwise hint value 0 picks the
            // first image and any other value the second.
            return imagesList.size() == 1 || imageHints.G() == 0 ? imagesList.get(0) : imagesList.get(1);
        }
    }

    @Override
    public List<e0.i_2> getAdditionalSessionProviders(@NonNull Context context) {
        // Returns null, so no session providers are added beyond the default one.
        return null;
    }

    @NonNull
    @Override
    public CastOptions getCastOptions(Context context) {
        ((IptvApplication)context.getApplicationContext()).initAnalytics();
        // This holds an activity class name, not a package name, and is passed to both the
        // notification builder and the media builder.
        final String packageName = AdsVideoActivity.class.getName();
        final com.google.android.gms.cast.framework.media.a_2 imagePicker = new CastImagePicker();

        final NotificationOptions.a_2 notificationBuilder = new NotificationOptions.a_2();
        // Both actions are listed, and the array {0, 1} names both of their positions in that
        // list.
        notificationBuilder.b(Arrays.asList("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{0, 1});
        notificationBuilder.d(packageName);
        notificationBuilder.c();
        final NotificationOptions notificationOptions = notificationBuilder.a();

        final CastMediaOptions.a_2 mediaBuilder = new CastMediaOptions.a_2();
        mediaBuilder.c(imagePicker);
        mediaBuilder.d(notificationOptions);
        mediaBuilder.b(packageName);
        final CastMediaOptions mediaOptions = mediaBuilder.a();

        final CastOptions.a_2 castBuilder = new CastOptions.a_2();
        castBuilder.c();
        castBuilder.b(mediaOptions);
        return castBuilder.a();
    }
}
