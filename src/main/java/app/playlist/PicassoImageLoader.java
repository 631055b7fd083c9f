/*
 * Loads icons into ImageView objects with Picasso, sizing each request from the view's layout.
 * Every public load path funnels into loadImage. loadImage measures the view, asks the IconMap
 * resolver for a sized remote URL, and builds or reuses a placeholder kept in the view's tag. It
 * then either starts a Picasso request with that placeholder or shows the placeholder alone. A
 * content or file fallback gets a colored media-type icon, and any other request gets a
 * LetterIconDrawable keyed by name.
 */
package app.playlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import icons.IconDrawable;
import app.icons.IconLoader;
import app.icons.IconLoaders;
import app.icons.IconMap;
import app.icons.IconRequest;
import icons.IconTransformation;
import icons.LetterIconDrawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.TintUtils;

public final class PicassoImageLoader implements IconLoader {

    private final Preferences preferences;
    /**
     * Transformation built from the preferences and applied to remote images, except for local
     * requests and one fixed host prefix.
     */
    private final IconTransformation placeholderFactory;
    private final IconMap resolver;
    protected final Context context;
    private final Picasso picasso;

    public PicassoImageLoader(@NonNull final Context context, final IconMap resolver) {
        this.context = context;
        this.resolver = resolver;

        picasso = IconLoaders.getImageLoader(context);

        this.preferences = Preferences.getInstance(context);
        placeholderFactory = new IconTransformation(preferences);
    }

    /**
     * Estimates the drawable height from layout params rather than measurement, so it works before
     * layout. A height of 120 with paddings of 10 and 10 gives 100. MATCH_PARENT takes the
     * parent's own result. WRAP_CONTENT, or MATCH_PARENT with no View parent, stays negative. The
     * view must have layout params.
     */
    private int availableHeight(View view) {
        int paddingTop = view.getPaddingTop();
        int drawingHeight = paddingTop + view.getPaddingBottom();

        int measuredHeight = view.getLayoutParams().height;
        if (measuredHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                measuredHeight = availableHeight((View) parent);
            }
        }

        return measuredHeight - drawingHeight;
    }

    /**
     * Same rule as availableHeight, applied to width with left and right padding.
     */
    private int availableWidth(View view) {
        int paddingLeft = view.getPaddingLeft();
        int drawingWidth = paddingLeft + view.getPaddingRight();

        int measuredWidth = view.getLayoutParams().width;
        if (measuredWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                measuredWidth = availableWidth((View) parent);
            }
        }

        return measuredWidth - drawingWidth;
    }

    public void loadUrl(String key, String url, ImageView view) {
        loadImage(new IconRequest(key, url, null), view);
    }

    @Override
    public void loadIcon(IconRequest request,
                         ImageView view) {
        loadImage(request, view);
    }

    @Override
    public void loadIconByName(String name,
                               String logoUrl,
                               ImageView view) {
        loadUrl(name, logoUrl, view);
    }

    public void loadImage(@NonNull IconRequest request, @NonNull ImageView imageView) {
        final int size = Math.max(availableHeight(imageView),
                availableWidth(imageView));
        // A size that is still negative or zero after taking the larger side, as from WRAP_CONTENT
        // on both axes, is rejected here.
        if (size <= 0)
            throw new IllegalArgumentException("Can't calculate required icon size");

        final String url = request.url;
        // Integer math multiplies before dividing. A 96px view requests 320, and a 100px view
        // requests 16000/48 = 333.
        final String remoteIcon = getRemoteUrl(url, size * 160 / 48);

        final String fallback = request.fallbackUrl;
        final boolean local = URLUtil.isContentUrl(fallback)
                || URLUtil.isFileUrl(fallback);

        IconDrawable drawable;

        // Reuse drawable from tag.
        Object dr = imageView.getTag();
        int color;

        color = preferences.getIconsBackgroundColor();
        // The tag holds the placeholder from the previous call, so a recycled view reuses it. A
        // drawable of the other kind is replaced and stored back in the tag.
        if (local) {
            if (!(dr instanceof ColorIconDrawable)) {
                dr = new ColorIconDrawable();
                imageView.setTag(dr);
            }

            // Choose icon.
            ColorIconDrawable colorIcon = (ColorIconDrawable) dr;
            drawable = colorIcon;
            int iconRes = R.drawable.ic_baseline_local_movies_24;
            // The media type comes from the URL, or from the key when the URL is null. Ordinals 0,
            // 2 and 3 pick the audio, image and playlist icons. Anything else, including no URL
            // and no key, keeps the movie icon.
            String urlToCheck = request.url;
            if (urlToCheck == null)
                urlToCheck = request.key;
            if (urlToCheck != null) {
                switch (app.action.ActionCodes.ordinal(mediatype.ContentTypes.fromUrl(urlToCheck))) {
                    case 0:
                        iconRes = R.drawable.ic_baseline_audiotrack_24;
                        break;
                    case 3:
                        iconRes = R.drawable.ic_baseline_playlist_24;
                        break;
                    case 2:
                        iconRes = R.drawable.ic_baseline_image_24;
                        break;
                }
            }

            Drawable icon = ResourcesCompat.getDrawable(context.getResources(),
                    iconRes, null);

            // A white background gets a black icon for contrast, and any other color uses the
            // theme tint.
            if (color == Color.WHITE) {
                icon = TintUtils.tintDrawable(icon, Color.BLACK);
            } else {
                icon = TintUtils.tintDrawableWithTheme(icon, imageView.getContext());
            }

            colorIcon.setIcon(icon);
            colorIcon.setColor(color);
        } else {
            if (!(dr instanceof LetterIconDrawable)) {
                dr = new LetterIconDrawable();
                imageView.setTag(dr);
            }

            // (Re-)set drawable
            LetterIconDrawable letterIcon = (LetterIconDrawable) dr;
            drawable = letterIcon;
            letterIcon.setName(request.key);
            letterIcon.setColor(color);
        }
        // 0x64 is 100 of 255, about 39% opacity, applied to the placeholder in both branches.
        drawable.setAlpha(0x64);

        try {
            if (remoteIcon != null) {
                RequestCreator creator = picasso.load(remoteIcon);
                creator.placeholder(drawable);
                // fit() waits until the view is measured and resizes the image to its bounds, and
                // centerInside keeps the whole image visible.
                creator.fit();
                creator.centerInside();

                if (!local && !remoteIcon.startsWith("http://pl.ottg.tv:80/"))
                    creator.transform(placeholderFactory);

                creator.into(imageView, null);
            } else {
                // Cancelling first stops an earlier request for a recycled view from replacing the
                // placeholder when it completes.
                picasso.cancelRequest(imageView);
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception ex) {
            Log.e("e", "Error create picasso request", ex);
        }
    }

    /**
     * Returns the resolver's sized URL, or null when it has none or throws. Null sends loadImage
     * down the placeholder-only path.
     */
    private String getRemoteUrl(String url, int size) {
        String newUrl;

        try {
            newUrl = resolver.getSizedIconUrl(url, size);
            if (newUrl == null)
                newUrl = null;
        } catch (Exception e) {
            newUrl = null;
        }

        return newUrl;
    }
}
