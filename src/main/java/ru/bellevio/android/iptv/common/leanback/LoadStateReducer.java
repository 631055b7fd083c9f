/*
 * Computes the next LoadState from the current state and a LoadAction; a single stateless shared
 * instance serves every call.
 */
package ru.bellevio.android.iptv.common.leanback;

import ru.bellevio.android.iptv.common.util.BinaryFunction;

public final class LoadStateReducer implements BinaryFunction
{
    public static final LoadStateReducer INSTANCE = new LoadStateReducer();

    private LoadStateReducer() {}

    @Override
    public final Object apply(Object t, Object u)
    {
        LoadStateStore.LoadState state = (LoadStateStore.LoadState) t;
        // The switch branches on ordinal, so the cases follow LoadAction's declaration order: INIT
        // and IMPORT_ERROR reset to IDLE, IMPORT_STARTED and IMPORT_FINISHED set and clear
        // importing, CONTENT_REQUESTED and CONTENT_LOADING start loading, CONTENT_SUBMITTED marks
        // submission, and CONTENT_NOT_LOADING clears loading. Reordering the enum would change
        // these meanings.
        switch (((LoadStateStore.LoadAction)u).ordinal()) {
            case 0:
            case 3:
                return LoadStateStore.IDLE;
            case 1:
                return state.markImport();
            case 2:
                return state.clearImport();
            case 4:
            case 6:
                return state.startLoading();
            case 5:
                return state.markSubmitted();
            case 7:
                return state.clearLoading();
            default:
                throw new IllegalStateException(((LoadStateStore.LoadAction)u).name());
        }
    }
}
