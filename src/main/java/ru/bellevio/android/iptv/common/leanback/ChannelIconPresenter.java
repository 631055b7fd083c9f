/*
 * Loads channel icons through the shared ChannelLogoProvider map and gives each load a
 * TextIconDrawable as its target, sized from the leanback channel icon width and height
 * dimensions.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.res.Resources;

import com.secuoia.player.R;

import app.icons.AbstractIconLoader;
import app.icons.IconTarget;
import app.icons.TextIconDrawable;

public final class ChannelIconPresenter extends AbstractIconLoader
{
    public ChannelIconPresenter(Context context)
    {
        super(context, ChannelLogoProvider.getInstance(context));
    }

    @Override
    protected final IconTarget createTag()
    {
        Resources res = this.context.getResources();
        // The int casts truncate the dimensions to whole pixels.
        return new TextIconDrawable(
                (int) res.getDimension(R.dimen.leanback_channel_icon_width),
                (int) res.getDimension(R.dimen.leanback_channel_icon_height));
    }
}
