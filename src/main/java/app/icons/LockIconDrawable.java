/*
 * IconDrawable that paints a grey background and a lock image centred on it, both at alpha 210.
 */
package app.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.secuoia.player.R;

import icons.IconDrawable;

public class LockIconDrawable extends IconDrawable {

    protected final Drawable lockIcon;

    public LockIconDrawable(Context context) {
        this.lockIcon = ContextCompat.getDrawable(context, R.drawable.ic_lock_white_36dp);
        setAlpha(210);
        lockIcon.setAlpha(210);
    }

    @Override
    protected void drawContent(Canvas canvas, Rect textBounds, Paint paint) {
        paint.setColor(Color.GRAY);
        paint.setAlpha(getAlpha());
        IconDrawable.drawBackground(canvas, textBounds, paint);
        lockIcon.draw(canvas);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Example: bounds 100 wide with a 36-wide icon give (100-36)/2 = 32. Offsets are measured
        // from 0 rather than from left or top.
        int lockLeft = ((right - left) - lockIcon.getIntrinsicWidth()) / 2;
        int lockTop = ((bottom - top) - lockIcon.getIntrinsicHeight()) / 2;

        lockIcon.setBounds(lockLeft,
                lockTop,
                lockLeft + lockIcon.getIntrinsicWidth(),
                lockTop + lockIcon.getIntrinsicHeight());
    }
}
