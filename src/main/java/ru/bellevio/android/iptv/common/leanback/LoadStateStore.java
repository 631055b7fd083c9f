/*
 * Keeps three load flags (importing, loading, submitted) in immutable snapshots; each change
 * builds a new snapshot rather than mutating the old one. The idle or busy callback pair is
 * wrapped in a BranchConsumer and handed to StateHolder. The constructor dispatches INIT before
 * returning.
 */
package ru.bellevio.android.iptv.common.leanback;

import ru.bellevio.android.iptv.common.util.StateHolder;

/**
 * Tracks import and content loading as immutable LoadState values and reports idle or busy
 * through BranchConsumer.
 */
final class LoadStateStore
    extends StateHolder<LoadStateStore.LoadAction, LoadStateStore.LoadState>
{
    /**
     * This is the all-clear state; any snapshot with no flag set is idle like it, but only this
     * instance is shared.
     */
    public static final LoadState IDLE = new LoadState(false, false, false);

    public LoadStateStore(Runnable ifFalse, Runnable ifTrue)
    {
        // The parameters arrive as (ifFalse, ifTrue) while BranchConsumer takes (ifTrue, ifFalse);
        // swapping them here keeps the busy callback as ifFalse and the idle callback as ifTrue.
        super(new BranchConsumer(ifTrue, ifFalse));
        this.dispatch(LoadAction.INIT);
    }


    public static final class LoadState
    {
        private final boolean loading;
        private final boolean importing;
        private final boolean submitted;

        LoadState(boolean importing, boolean loading, boolean submitted)
        {
            this.importing = importing;
            this.loading = loading;
            this.submitted = submitted;
        }

        public final boolean isIdle()
        {
            return !importing && !loading && !submitted;
        }

        @Override
        public final String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("LoadState {");
            builder.append(importing ? " import" : "");
            builder.append(loading ? " loading" : "");
            builder.append(submitted ? " submitted " : "");
            builder.append('}');
            return builder.toString();
        }

        public final LoadState startLoading()
        {
            // Starting a load sets loading, keeps importing and clears submitted.
            return new LoadState(this.importing, true, false);
        }

        public final LoadState clearImport()
        {
            return new LoadState(false, this.loading, this.submitted);
        }

        public final LoadState clearLoading()
        {
            return new LoadState(this.importing, false, this.submitted);
        }

        public final LoadState markSubmitted()
        {
            // Submission replaces loading, so {loading} becomes {submitted}; submitted is cleared
            // only by startLoading or by a reset to IDLE, never by clearLoading.
            return new LoadState(this.importing, false, true);
        }

        public final LoadState markImport()
        {
            return new LoadState(true, this.loading, this.submitted);
        }
    }

    /**
     * The order of the constants matters because LoadStateReducer switches on their ordinal.
     */
    enum LoadAction
    {
        INIT,
        IMPORT_STARTED,
        IMPORT_FINISHED,
        IMPORT_ERROR,
        CONTENT_REQUESTED,
        CONTENT_SUBMITTED,
        CONTENT_LOADING,
        CONTENT_NOT_LOADING,
    }
}
