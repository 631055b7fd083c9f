/*
 * Loads the current program of the captured playback target through
 * CurrentProgramManager.loadProgram, using the context of the manager held by the listener.
 */
package ru.bellevio.android.iptv.common;

import androidx.core.util.Supplier;

import app.playback2.PlaybackTarget;

// Loads the current program of the item for the owning manager.
public final class OwnerItemSupplier implements Supplier {

    public final CurrentProgramManager.EpgUpdateListener owner;
    public final PlaybackTarget item;

    public OwnerItemSupplier(CurrentProgramManager.EpgUpdateListener owner, PlaybackTarget item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object get() {
        // Loads on whichever thread calls get. The manager and its context are read at call time,
        // not at construction.
        return CurrentProgramManager.loadProgram(owner.manager.context, item);
    }
}
