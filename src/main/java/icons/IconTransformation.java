package icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Puts a loaded channel icon on the icons background colour of the settings (white, black or
 * transparent), so that icons of any shape look alike in lists.
 */
public final class IconTransformation implements Transformation {
    private final Preferences preferences;

    public IconTransformation(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int color = preferences.getIconsBackgroundColor();
        if (color == Color.TRANSPARENT)
            return source;

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        IconDrawable.drawBackground(canvas, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        canvas.drawBitmap(source, 0, 0, null);
        source.recycle();
        return result;
    }

    /**
     * Picasso caches the result under this key, so a change of the colour loads anew.
     */
    @Override
    public String key() {
        return "icon-background-" + Integer.toHexString(preferences.getIconsBackgroundColor());
    }
}
