package images;

import android.graphics.Bitmap;

/**
 * Receives an image loaded through TvgResult.
 */
public interface ImageCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed();
}
