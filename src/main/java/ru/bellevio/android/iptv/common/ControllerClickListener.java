/*
 * Holds a fragment so that ImportHelper can open the file picker on its behalf; the clicked view
 * is never used.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.bellevio.android.iptv.common.util.ImportHelper;

public final class ControllerClickListener implements View.OnClickListener {
    public final Fragment controller;

    public ControllerClickListener(Fragment controller) {
        this.controller = controller;
    }

    /**
     * Every click opens the file picker for the held fragment.
     */
    @Override public final void onClick(View view) {
        ImportHelper.INSTANCE.openFile(controller);
    }
}
