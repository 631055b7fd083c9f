/*
 * Shows a channel icon in an ImageView: loadIcon, loadIconByName and loadIconNamed all end in
 * loadIconInternal. That method sizes the request from the view's layout params and padding, then
 * asks the IconMap for a sized URL. It then either starts a Picasso load or shows a text drawable.
 * The per-view tag from createTag is reused across calls and serves both as Picasso's placeholder
 * and as the fallback image, so it must also be a Drawable.
 */
package app.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import icons.IconTransformation;

import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Loads channel icons.
 */
public abstract class AbstractIconLoader implements IconLoader {

    protected final Context context;
    private final IconTransformation placeholder;
    private final Picasso imageLoader;
    private final IconMap iconMap;
    private final Preferences settings;

    public AbstractIconLoader(Context context, IconMap iconMap) {
        this.context = context;
        this.iconMap = iconMap;
        this.imageLoader = IconLoaders.getImageLoader(context);
        this.settings = Preferences.getInstance(context);
        this.placeholder = new IconTransformation(settings);
    }

    /**
     * @param v view
     * @return height of view without this padding
     */
    private int availableHeight(View v) {
        // Layout height minus vertical padding; MATCH_PARENT takes the parent's result instead.
        // Example: parent of height 200 with padding 10+10 gives 180, then a child with padding
        // 4+4 gives 172. WRAP_CONTENT, or MATCH_PARENT without a View parent, yields a negative
        // value.
        int height = v.getPaddingBottom() + v.getPaddingTop();
        int h = v.getLayoutParams().height;
        if (h == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewParent parent = v.getParent();
            if (parent instanceof View)
                h = availableHeight((View) parent);
        }
        return h - height;
    }

    /**
     * @param v view
     * @return width of view without this padding
     */
    private int availableWidth(View v) {
        // Same calculation as availableHeight, using width and horizontal padding.
        int width = v.getPaddingLeft() + v.getPaddingRight();
        int w = v.getLayoutParams().width;
        if (w == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewParent parent = v.getParent();
            if (parent instanceof View)
                w = availableWidth((View) parent);
        }
        return w - width;
    }

    @Override
    public final void loadIcon(IconRequest request, ImageView imageView) {
        loadIconInternal(request, imageView);
    }

    @Override
    public final void loadIconByName(String name, String name2, ImageView imageView) {
        loadIconNamed(name, name2, imageView);
    }

    public final void loadIconNamed(@Nullable String name, @Nullable String name2, @NonNull ImageView iconView) {
        IconRequest request = new IconRequest(name, name2, null);
        loadIconInternal(request, iconView);
    }

    public final void loadIconInternal(@NonNull IconRequest item, @NonNull ImageView iconView) {
        // Calculate available width and height for the icon
        int paddings = Math.max(availableHeight(iconView), availableWidth(iconView));
        // The larger of the two sizes is used; it is non-positive only when both dimensions are
        // unresolvable, which is an error.
        if (paddings <= 0)
            throw new IllegalArgumentException("Can't calculate required icon size");

        // Convert the size to a density, 48 px corresponding to 160 dpi
        paddings = paddings * 160 / 48;

        // The pixel size was scaled by 160/48: 72 px becomes 240, a supported density, while 100
        // px becomes 333, which getSizedIconUrl replaces with 480. Any exception from the map
        // leaves the URL null and takes the text-only branch.
        String iconUrl;
        try {
            iconUrl = iconMap.getSizedIconUrl(item.url, paddings);
        } catch (Exception e) {
            iconUrl = null;
        }

        // The cast requires any existing tag on the view to be an IconTarget; a new one is
        // attached only once per view.
        IconTarget textIcon = (IconTarget) iconView.getTag();
        if (textIcon == null) {
            textIcon = createTag();
            iconView.setTag(textIcon);
        }

        // The text is the cleaned key from IconRequest, drawn in opaque white over the configured
        // background colour.
        textIcon.setText(item.key);
        textIcon.setTintColor(0xFFFFFFFF);
        textIcon.setColorRes(settings.getIconsBackgroundColor());

        Picasso loader = imageLoader;

        if (iconUrl != null) {
            RequestCreator builder = loader.load(iconUrl);
            builder.placeholder((Drawable) textIcon);
            builder.fit();
            builder.centerInside();

            // Only addresses outside that prefix get the IconTransformation applied.
            if (!iconUrl.startsWith("http://pl.ottg.tv:80/")) {
                builder.transform(placeholder);
            }

            builder.into(iconView, null);
        } else {
            // Cancelling first stops an earlier Picasso request for this view from later
            // overwriting the text drawable.
            loader.cancelRequest(iconView);
            iconView.setImageDrawable((Drawable) textIcon);
        }
    }

    /**
     * @return tag that will be associated with every ImageView that loads the icons.
     */
    protected abstract IconTarget createTag();
}
