/*
 * Loads the guide schedule for one channel into a fragment in two loader stages. First, this
 * class's own callbacks resolve the channel through ChannelSourceLoader; then
 * ProgramLoaderCallbacks query its programs by the channel's guide id. Subclasses receive
 * onProgramsLoaded with a non-empty cursor, onNoPrograms on reset, and onDataReady when no
 * programs were found and waiting is over. Meanwhile it listens for guide updates through
 * EpgUpdateNotifier, which restart the first stage under a second loader id, and it takes one
 * snapshot of the import state to learn whether anything is still importing. _loadState and
 * _waits_update carry these stages between the callbacks.
 */
package app.epg;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.channel.dao.Channel;
import app.epg2.CatchupCursors;
import app.epg2.CatchupProgram;
import app.epg2.EpgDataManager;
import app.epg2.EpgUpdateNotifier;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.loader.ImportSnapshot;
import ru.bellevio.android.tvg.provider.TvgProviderContract;

public abstract class FragmentProgramLoader implements LoaderManager.LoaderCallbacks {
    private final int _loader_id;
    private final int _refresh_loader_id;
    private final long _channel_id;
    private final android.content.Context _context;
    private final androidx.fragment.app.Fragment _fragment;
    private final ProgramLoaderCallbacks _program_callbacks = new ProgramLoaderCallbacks();
    private final MediatorLiveData _other_loader;
    private final UpdateListener _updateListener = new UpdateListener();

    private ChannelSource _source;
    /**
     * 0 before any load, 1 while registering, 2 while the channel loads, 3 when an attempt ended
     * without programs, and 4 once programs were delivered.
     */
    private int _loadState;
    /**
     * Set when the import snapshot shows nothing unfinished or when a guide update arrives, and
     * reset whenever a new channel load starts. Together with state 3 it triggers onDataReady.
     */
    private boolean _waits_update;

    @NonNull
    @Override
    public final Loader<ChannelSource> onCreateLoader(int id, Bundle args) {
        // restartLoader calls this synchronously, so a reload started by onUpdate clears the flag
        // that onUpdate has just set.
        _loadState = 1;
        _waits_update = false;
        EpgUpdateNotifier.addListener(_updateListener);
        _loadState = 2;
        return new ChannelSourceLoader(_context, _channel_id);
    }

    @Override
    public final void onLoadFinished(@NonNull Loader loader, Object d) {
        _source = (ChannelSource) d;
        // A missing channel or a fragment that is already detached ends the attempt here with no
        // programs.
        if ((_source == null) || (_fragment.getContext() == null)) {
            _loadState = 3;
            if (_waits_update) {
                onDataReady();
            }
        } else {
            // restartLoader rather than initLoader, so repeating this stage always runs a fresh
            // program query.
            LoaderManager.getInstance(_fragment).restartLoader(_loader_id,
                    null,
                    _program_callbacks);
        }
    }

    protected abstract void onDataReady();

    protected abstract void onProgramsLoaded(ChannelSource source, Cursor cursor);

    static void unregisterUpdates(FragmentProgramLoader rx) {
        EpgUpdateNotifier.removeListener(rx._updateListener);
    }

    static void notifyIfReady(FragmentProgramLoader rx) {
        if (rx._loadState == 3 && rx._waits_update) {
            rx.onDataReady();
        }
    }

    @Override
    public final void onLoaderReset(@NonNull Loader loader) {
        _loadState = 3;
        unregisterUpdates(this);
        onNoPrograms();
    }

    protected abstract void onNoPrograms();

    protected FragmentProgramLoader(Fragment fragment, long channelId, int loaderId, int refreshLoaderId) {
        _fragment = fragment;
        _context = fragment.requireContext();
        _channel_id = channelId;
        _loader_id = loaderId;
        _refresh_loader_id = refreshLoaderId;
        LiveData<ImportSnapshot> tvg = ImportManager.getInstance(_context)
                .observeTvgStates();
        // Kept only so the observer can be removed again after its first snapshot.
        _other_loader = (MediatorLiveData) tvg;
        // Tied to the view lifecycle, so construction must happen once the fragment's view exists;
        // getViewLifecycleOwner throws otherwise.
        tvg.observe(fragment.getViewLifecycleOwner(), _updateListener);
    }

    private final class ProgramLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @NonNull
        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new ProgramCursorLoader(_context, _source.getChannel());
        }

        @Override
        public final void onLoadFinished(@NonNull Loader loader, Object data) {
            Cursor cursor = (Cursor) data;
            // An empty result may still be followed by a guide update, so the listener stays
            // registered; a non-empty result ends the listening.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                _loadState = 3;
                notifyIfReady(FragmentProgramLoader.this);
            } else {
                _loadState = 4;
                unregisterUpdates(FragmentProgramLoader.this);
                onProgramsLoaded(_source, cursor);
            }
        }

        @Override
        public final void onLoaderReset(@NonNull Loader loader) {
            _loadState = 3;
            unregisterUpdates(FragmentProgramLoader.this);
            onNoPrograms();
        }
    }

    private static final class ProgramCursorLoader extends CursorLoader {
        private final Channel channel;

        ProgramCursorLoader(Context context, Channel channel) {
            // The selection argument is filled in by loadInBackground once the channel's guide id
            // is known, and rows come sorted by start time.
            super(context, TvgProviderContract.ProgramsContract.getProgramsUri(), null,
                    "channel_id=?",
                    null, "start_time");
            this.channel = channel;
        }

        @Override
        public final Cursor loadInBackground() {
            EpgDataManager rx = EpgDataManager.getInstance(getContext());

            Long channelId = rx.getChannelDbId(channel);
            Cursor data;
            // A channel unknown to the guide gets the column-only cursor, so the query is skipped
            // but the wrapping below still runs.
            if (channelId == null) {
                data = new EmptyProgramCursor();
            } else {
                setSelectionArgs(new String[]{channelId.toString()});
                data = super.loadInBackground();
            }

            return CatchupCursors.wrapCursorWithPrograms(
                    data,
                    channel,
                    CatchupProgram.createPlaceholder(getContext()));
        }
    }

    private final class UpdateListener implements EpgUpdateNotifier.UpdateListener, Observer {

        UpdateListener() {
        }

        @Override
        public final void onUpdate() {
            // Unregistering first means each registration reacts to one update at most. The reload
            // is skipped before any load has started (state 0), during registration (1) and after
            // programs have arrived (4).
            unregisterUpdates(FragmentProgramLoader.this);
            _waits_update = true;
            if ((_loadState == 2 || _loadState == 3) && _fragment.getContext() != null) {
                LoaderManager.getInstance(_fragment).restartLoader(_refresh_loader_id,
                        null,
                        FragmentProgramLoader.this);
            }
        }

        @Override
        public final void onChanged(Object o) {
            ImportSnapshot snapshot = (ImportSnapshot) o;
            // Only the first import snapshot is used; removing the observer makes this a one-time
            // check.
            _other_loader.removeObserver(this);
            // When nothing is left to import, the update listener is dropped and an attempt that
            // already ended empty is reported at once.
            _waits_update = !snapshot.hasUnfinished();
            if (_waits_update) {
                unregisterUpdates(FragmentProgramLoader.this);
                FragmentProgramLoader.notifyIfReady(FragmentProgramLoader.this);
            }
        }
    }
}
