/*
 * Sizes two side views to the display cutout's safe insets whenever window insets are applied, so
 * content can keep clear of a cutout at either edge.
 */
package app.player.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class CutoutInsetsListener implements OnApplyWindowInsetsListener {

    public final FrameLayout leftCutoutView, rightCutoutView;

    public CutoutInsetsListener(FrameLayout leftCutoutView, FrameLayout rightCutoutView) {
        this.leftCutoutView = leftCutoutView;
        this.rightCutoutView = rightCutoutView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        var leftCutoutView = this.leftCutoutView;
        var rightCutoutView = this.rightCutoutView;

        // Without a cutout, both views keep whatever layout params they had before.
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            var leftInset = cutout.getSafeInsetLeft();
            var rightInset = cutout.getSafeInsetRight();
            // Width is the safe inset in pixels and -1 is MATCH_PARENT, so each strip spans the
            // full height; gravities 3 and 5 are LEFT and RIGHT. For example, an 80 px left inset
            // gives an 80 px strip.
            leftCutoutView.setLayoutParams(new FrameLayout.LayoutParams(leftInset, -1, 3));
            rightCutoutView.setLayoutParams(new FrameLayout.LayoutParams(rightInset, -1, 5));
        }

        // The insets are passed on unconsumed.
        return insets;
    }
}
