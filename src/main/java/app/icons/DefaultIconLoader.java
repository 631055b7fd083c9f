package app.icons;

import android.content.Context;

/**
 * Icon loader backed by the shared icon map.
 */
public final class DefaultIconLoader extends AbstractIconLoader {

    public DefaultIconLoader(Context context) {
        super(context, IconMap.getInstance(context));
    }

    @Override
    protected final IconTarget createTag() {
        // Must also be a Drawable, since AbstractIconLoader casts the tag to one. Without an
        // intrinsic size (-1) it fills the image view.
        return new TextIconDrawable(-1, -1);
    }
}
