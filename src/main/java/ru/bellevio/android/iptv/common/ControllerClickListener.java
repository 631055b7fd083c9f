package ru.bellevio.android.iptv.common;

import android.view.View;

import ru.bellevio.android.iptv.common.util.ImportHelper;

public final class ControllerClickListener implements View.OnClickListener {
    public final AdOptions controller;

    public ControllerClickListener(AdOptions controller) {
        this.controller = controller;
    }

    /**
     * Every click opens the import flow for the held AdOptions controller.
     */
    @Override public final void onClick(View view) {
        ImportHelper.INSTANCE.open(controller);
    }
}
