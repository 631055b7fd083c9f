/*
 * Extends the leanback image card with a horizontal progress bar in the card's info area, and
 * aligns the extra badge with the bottom of the title text. Each constructor calls initProgressBar
 * after the superclass has built its views, which the badge lookup needs. setProgressMax fixes the
 * scale at 1000, so setProgress(250) then shows a quarter.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;

import com.secuoia.player.R;

public class ImageProgressCardView extends ImageCardView {

    private ProgressBar progressBar;

    private void initProgressBar() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        progressBar = (ProgressBar) inflater.inflate(
                R.layout.include_leanback_horizontal_progress, null, false
        );

        BaseCardView.LayoutParams params = new BaseCardView.LayoutParams(BaseCardView.LayoutParams.MATCH_PARENT,
                BaseCardView.LayoutParams.WRAP_CONTENT);
        params.viewType = BaseCardView.LayoutParams.VIEW_TYPE_INFO;
        // Index 1 places the bar right after the first child, and VIEW_TYPE_INFO puts it in the
        // card's info region.
        addView(progressBar, 1, params);

        // Align the extra badge with the bottom of the title
        View broadcastQuality = findViewById(androidx.leanback.R.id.extra_badge);

        if (broadcastQuality != null) {
            // The cast assumes the badge's parent is a RelativeLayout; when no badge exists this
            // step is skipped.
            RelativeLayout.LayoutParams param =
                    (RelativeLayout.LayoutParams) broadcastQuality.getLayoutParams();
            param.addRule(RelativeLayout.ALIGN_BOTTOM, findViewById(R.id.title_text).getId());
            broadcastQuality.setLayoutParams(param);
        }
    }

    public ImageProgressCardView(Context context) {
        super(context);
        initProgressBar();
    }

    public ImageProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar();
    }

    public ImageProgressCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar();
    }

    public final void setProgressMax() {
        if (progressBar != null) progressBar.setMax(1000);
    }

    public final void setProgress(int value) {
        if (progressBar != null) progressBar.setProgress(value);
    }


}
