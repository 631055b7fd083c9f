/*
 * Stores a loaded current program for the captured playback target by calling setCurrentProgram on
 * the manager held by the listener.
 */
package ru.bellevio.android.iptv.common;

import androidx.core.util.Consumer;

import app.playback2.PlaybackTarget;
import guide.ChannelCurrentProgram;

// Hands the loaded program of the item to the owning manager.
public final class OwnerItemConsumer implements Consumer {

    public final CurrentProgramManager.EpgUpdateListener owner;
    public final PlaybackTarget item;

    public OwnerItemConsumer(CurrentProgramManager.EpgUpdateListener owner, PlaybackTarget item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void accept(Object info) {
        // The accepted value is cast to ChannelCurrentProgram and passed before the target.
        owner.manager.setCurrentProgram((ChannelCurrentProgram) info, item);
    }
}
