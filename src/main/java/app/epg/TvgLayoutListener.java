/*
 * On every global layout pass of the tree it is attached to, asks the given ProgramDetailsFragment
 * to expand its sheet.
 */
package app.epg;

import android.view.ViewTreeObserver;

import ru.bellevio.android.iptv.common.tvg.ProgramDetailsFragment;

public final class TvgLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProgramDetailsFragment tvgSource;

    public TvgLayoutListener(ProgramDetailsFragment tvgSource) {
        this.tvgSource = tvgSource;
    }

    @Override
    public final void onGlobalLayout() {
        ProgramDetailsFragment.expandSheet(tvgSource);
    }
}
