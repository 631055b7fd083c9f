package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import app.icons.IconLoaders;

/**
 * Loads guide and channel images (by URL) with the application's shared image loader.
 */
public final class TvgResult {

    private static TvgResult instance;

    private final Picasso picasso;

    /**
     * The image loader keeps only weak references to its targets, so the pending ones are held
     * here until their image arrives or fails.
     */
    private final Set<Target> pendingTargets = new HashSet<>();

    private TvgResult(Context context) {
        picasso = IconLoaders.getImageLoader(context);
    }

    public static synchronized TvgResult getInstance(Context context) {
        if (instance == null) {
            instance = new TvgResult(context.getApplicationContext());
        }
        return instance;
    }

    /** A request for an image view; a null URL shows nothing. */
    public RequestCreator request(String url) {
        return picasso.load(url);
    }

    /** A request whose bitmap goes to an ImageCallback. */
    public Request load(String url) {
        return new Request(url);
    }

    public final class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(final ImageCallback callback) {
            if (url == null || url.isEmpty()) {
                callback.onLoadFailed();
                return;
            }
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    callback.onBitmapLoaded(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    callback.onLoadFailed();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            pendingTargets.add(target);
            picasso.load(url).into(target);
        }
    }
}
