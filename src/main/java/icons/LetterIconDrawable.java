package icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Locale;

/**
 * Placeholder of a channel without an icon: the first letter of its name on a coloured
 * background. A transparent background colour gives each name a colour of its own.
 */
public final class LetterIconDrawable extends IconDrawable {
    private final Rect textBounds = new Rect();
    private String name;
    private String letter = "";
    private int color = Color.TRANSPARENT;

    public void setName(String name) {
        this.name = name;
        String trimmed = name != null ? name.trim() : "";
        letter = trimmed.isEmpty() ? ""
                : trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    protected void drawContent(Canvas canvas, Rect rect, Paint paint) {
        paint.setColor(color != Color.TRANSPARENT ? color : CategoryColors.INSTANCE.colorFor(name));
        paint.setAlpha(getAlpha());
        IconDrawable.drawBackground(canvas, rect, paint);

        if (letter.isEmpty())
            return;
        // Black on a white background, white on any other.
        paint.setColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
        paint.setAlpha(getAlpha());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(rect.width(), rect.height()) * 0.5f);
        paint.getTextBounds(letter, 0, letter.length(), textBounds);
        canvas.drawText(letter, rect.exactCenterX(), rect.exactCenterY() - textBounds.exactCenterY(), paint);
    }
}
