/*
 * Forwards each guide update notification to TvgManager.onUpdateTick, which marks all entries
 * outdated and hands them to the task again.
 */
package app.epg;

import app.epg2.EpgUpdateNotifier;

public final class UpdateDispatcher implements EpgUpdateNotifier.UpdateListener {
    public final TvgManager manager;

    public UpdateDispatcher(TvgManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onUpdate() {
        TvgManager.onUpdateTick(manager);
    }
}
