package ru.bellevio.android.iptv.common.leanback;

import androidx.core.util.Consumer;

public final class BranchConsumer implements Consumer
{
    public final Runnable ifFalse;
    public final Runnable ifTrue;

    public BranchConsumer(Runnable ifTrue, Runnable ifFalse)
    {
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    @Override
    public final void accept(Object t)
    {
        // Idle means no import, loading or submission is pending. Then ifTrue runs; otherwise
        // ifFalse runs. The argument must be a LoadState.
        if (((LoadStateStore.LoadState)t).isIdle()) {
            this.ifTrue.run();
        } else {
            this.ifFalse.run();
        }
    }
}
