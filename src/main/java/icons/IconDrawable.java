package icons;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A placeholder drawn in code over the whole bounds: a rounded background and what a subclass
 * draws on it. Subclasses apply the alpha themselves.
 */
public abstract class IconDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 0xff;

    protected abstract void drawContent(Canvas canvas, Rect rect, Paint paint);

    /**
     * Fills rect with the paint's colour; the corners are rounded by a tenth of the shorter side.
     */
    public static void drawBackground(Canvas canvas, Rect rect, Paint paint) {
        float radius = Math.min(rect.width(), rect.height()) * 0.1f;
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        drawContent(canvas, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
