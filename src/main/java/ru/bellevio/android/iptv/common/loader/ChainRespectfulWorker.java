package ru.bellevio.android.iptv.common.loader;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;

/**
 * Subclasses supply only the output data. This worker never reports failure or retry, so a chain
 * never stops here.
 */
public abstract class ChainRespectfulWorker extends Worker {
    /**
     * Always succeeds with the output data, so the next worker in the chain receives it.
     */
    @NonNull
    @Override
    public final Worker.Result doWork() {
        return Worker.Result.success(createOutputData());
    }

    protected ChainRespectfulWorker() {
        super(null, null);
    }

    protected abstract Data createOutputData();
}
