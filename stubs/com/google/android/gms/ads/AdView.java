// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the banner view that the
// app places in its layouts. It loads nothing; see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
