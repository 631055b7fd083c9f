/*
 * Placeholder icon that fills a background in a chosen color and draws a centered icon over it. A
 * transparent color hides the background, and setIcon must be called before the first draw.
 */
package app.playlist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import icons.IconDrawable;

public final class ColorIconDrawable extends IconDrawable {
  private int color = 0;
  private Drawable icon;

  @Override
  protected final void drawContent(Canvas canvas, Rect rect, Paint paint) {
    if (this.color == Color.TRANSPARENT) {
      paint.setAlpha(0);
    } else {
      paint.setColor(this.color);
    }

    IconDrawable.drawBackground(canvas, rect, paint);

    // size is a half-extent. A 100x80 rect gives (int)(80*0.3)=24, so the icon covers 48x48, which
    // is 60% of the shorter side.
    int size = (int) (Math.min(rect.width(), rect.height()) * 0.3f);
    icon.setBounds(rect.centerX() - size, rect.centerY() - size,
                      rect.centerX() + size, rect.centerY() + size);

    icon.setAlpha(getAlpha());

    icon.draw(canvas);
  }

  public final void setColor(@ColorInt int color) {
    this.color = color;
  }

  public final void setIcon(Drawable icon) {
    this.icon = icon;
  }
}
