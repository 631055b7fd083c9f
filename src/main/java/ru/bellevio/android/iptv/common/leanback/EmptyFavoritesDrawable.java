/*
 * Draws the empty-favorites placeholder card. It is a TextIconDrawable of channel-icon size,
 * tinted with the no-favorites color. Its base label is drawn in bounds whose top is raised by one
 * dens unit, and a second hint text at half size is laid out below. create is the only way to
 * build one, and it also sets the hint text that drawText reads.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import com.secuoia.player.R;

import app.icons.TextIconDrawable;

public final class EmptyFavoritesDrawable extends TextIconDrawable
{
    /**
     * Holds the hint text drawn under the base label; only create sets it, and drawText passes it
     * straight to StaticLayout.
     */
    private String emptyText;

    private EmptyFavoritesDrawable(int width, int height)
    {
        super(width, height);
    }

    public static EmptyFavoritesDrawable create(Context context)
    {
        @ColorInt
        int color = ResourcesCompat.getColor(context.getResources(), R.color.leanback_no_favorites, null);

        Resources res = context.getResources();
        EmptyFavoritesDrawable drawable = new EmptyFavoritesDrawable(
            (int) res.getDimension(R.dimen.leanback_channel_icon_width),
            (int) res.getDimension(R.dimen.leanback_channel_icon_height)
        );

        drawable.setTintColor(color);
        // Two string resources are used here: the base label goes through setText for the
        // superclass, while the hint is kept in this class.
        drawable.setText(res.getString(R.string.favorites_empty_text));
        drawable.emptyText =  res.getString(R.string.leanback_favorites_empty_text);
        return drawable;
    }

    @Override
    protected final void drawText(Canvas canvas, Paint textPaint, Rect canvasBounds, float dens)
    {
        //shift the base drawing up
        Rect textBounds = new Rect(canvasBounds);
        // Subtracting dens raises the top edge by dens pixels; the compound assignment truncates
        // the float to int.
        textBounds.top -= dens;
        super.drawText(canvas, textPaint, textBounds, dens);

        //draw the hint text below
        TextPaint layoutPaint = new TextPaint(textPaint);
        // The paint is copied so the color and typeface stay while the size is halved, which
        // leaves the base label's paint untouched.
        layoutPaint.setTextSize(dens / 2);

        // Lines wrap at the bounds width.
        Layout layout = new StaticLayout(this.emptyText, layoutPaint, canvasBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1 /* spacingMult */, 0 /* spacingAdd */, false /* includePad */);

        // save and restore bracket the translate, so later drawing on this canvas is not offset.
        canvas.save();
        textBounds = new Rect(canvasBounds);
        textBounds.top += dens;
        // The layout origin is the center of the bounds after their top moves down by dens; for
        // bounds (0,0,200,200) and dens 20, the top becomes 20, so the origin is x 100, y
        // (20+200)/2 = 110.
        canvas.translate(textBounds.centerX(), textBounds.centerY());
        layout.draw(canvas);
        canvas.restore();
    }
}
