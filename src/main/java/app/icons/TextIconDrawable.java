/*
 * Drawable that fills its bounds with a background colour and centres a short text.
 * AbstractIconLoader uses it both as a placeholder and as a fallback icon. The Paint and the
 * text-bounds Rect are static and shared by every instance, so each draw sets colour, alpha and
 * size again before use.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;
import icons.CategoryColors;

public class TextIconDrawable extends Drawable implements IconTarget {
	private final static Paint paint = new Paint();
	static {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	private static final Rect textBounds = new Rect();
	private final int width;
	private final int height;

	private int alpha = 0xff;
	private String text;
	/**
	 * The default -1 as a colour int is opaque white.
	 */
	private int colorRes = -1;
	private int color;

	public TextIconDrawable(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final void setColorRes(@ColorRes int colorRes) {
		this.colorRes = colorRes;
	}

	@Override
	public final void setTintColor(int color) {
		this.color = color;
	}

	@Override
	public final void setText(String text) {
		// Longer texts are cut to 28 characters plus "..", 30 in total.
		if (text != null && text.length() > 30) {
			text = text.substring(0, 28) + "..";
		}
		this.text = text;
	}

	@Override
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public final int getAlpha() {
		return alpha;
	}

	@Override
	public final void setColorFilter(@Nullable ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		// Reported as opaque whatever the alpha.
		return PixelFormat.OPAQUE;
	}

	@Override
	public final int getIntrinsicHeight() {
		return height;
	}

	@Override
	public final int getIntrinsicWidth() {
		return width;
	}

	@Override
	public final void draw(@NonNull Canvas canvas) {
		Paint paint = TextIconDrawable.paint;
		Rect bounds = getBounds();

		// The background rectangle is drawn first, before the text colour is set.
		// colorRes holds the background colour itself (see Preferences.getIconsBackgroundColor).
		paint.setColor(colorRes);

		canvas.drawRect(bounds, paint);

		paint.setAlpha(alpha);
		String text = this.text;
		int color = this.color;
		// -1 means the color is derived from the text
		paint.setColor(color == -1 ? CategoryColors.INSTANCE.colorFor(text) : color);
		paint.setAlpha(alpha);

		// Text size is the smaller of size*2.4/length and 40% of the height. Example: bounds
		// 100×80 with "abc" give min(64, 32) = 32, while a 10-character text gives min(19.2, 32) =
		// 19.2.
		int size = Math.min(bounds.width(), bounds.height());
		if (!StringUtils.isEmpty(text)) {
			paint.getTextBounds(text, 0, text.length(), textBounds);
			paint.setAlpha(alpha);
			drawText(canvas, paint, bounds, Math.min(size * 2.4f / text.length(), bounds.height() * 0.4f));
		}
	}

	protected void drawText(Canvas canvas, Paint paint, Rect bounds, float textSize) {
		final String text = this.text;

		paint.setTextSize(textSize);
		int length = text.length();
		// The baseline is shifted by half the measured text height minus its descent, which
		// centres the glyph box vertically.
		canvas.drawText(text,
						0,
						length,
						bounds.centerX(),
						bounds.centerY() + textBounds.height() / 2f - textBounds.bottom + 0,
						paint);
	}
}
