package ru.bellevio.android.iptv.common.leanback;

import ru.bellevio.android.iptv.common.util.StateHolder;

/**
 * Tracks import and content loading as immutable LoadState2 values and reports idle or busy
 * through BranchConsumer.
 */
final class LoadStateStore
    extends StateHolder<LoadStateStore.LoadAction, LoadStateStore.LoadState2>
{
    public static final LoadState2 IDLE = new LoadState2(false, false, false);

    /**
     * ifFalse comes first here but second in BranchConsumer. ifTrue runs when the state is idle.
     */
    public LoadStateStore(Runnable ifFalse, Runnable ifTrue)
    {
        super(new BranchConsumer(ifTrue, ifFalse));
        // The reducer maps INIT to IDLE, so the store starts with all flags cleared.
        this.dispatch(LoadAction.INIT);
    }


    public static final class LoadState2
    {
        private final boolean loading;
        private final boolean importing;
        private final boolean submitted;

        /**
         * Argument order is importing, loading, submitted, which differs from the field order
         * above.
         */
        LoadState2(boolean importing, boolean loading, boolean submitted)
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

        /**
         * Starting a load clears submitted, and markSubmitted clears loading. Starting from IDLE,
         * loading and submitted are therefore never both true.
         */
        public final LoadState2 startLoading()
        {
            return new LoadState2(this.importing, true, false);
        }

        public final LoadState2 clearImport()
        {
            return new LoadState2(false, this.loading, this.submitted);
        }

        public final LoadState2 clearLoading()
        {
            return new LoadState2(this.importing, false, this.submitted);
        }

        public final LoadState2 markSubmitted()
        {
            return new LoadState2(this.importing, false, true);
        }

        public final LoadState2 markImport()
        {
            return new LoadState2(true, this.loading, this.submitted);
        }
    }

    /**
     * Declaration order matters because LoadStateReducer switches on ordinals 0 to 7.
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
