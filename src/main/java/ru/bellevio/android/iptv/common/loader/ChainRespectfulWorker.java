package ru.bellevio.android.iptv.common.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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

    protected ChainRespectfulWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    protected abstract Data createOutputData();
}
