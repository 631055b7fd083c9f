/*
 * Orders WorkInfo by reverse state, so an earlier state such as ENQUEUED ranks above a finished
 * one. Ties are broken by the finishTime long in the output data, read as -1 when absent.
 */
package app.playlist.importer;

import androidx.work.WorkInfo;

import java.util.Comparator;

import ru.bellevio.android.iptv.common.loader.ImportTvgWorker;

public final class TvgWorkInfoComparator implements Comparator {
    public static final TvgWorkInfoComparator INSTANCE = new TvgWorkInfoComparator();

    private TvgWorkInfoComparator() {
    }

    @Override
    public final int compare(Object workInfoObj, Object otherObj) {
        WorkInfo workInfo = (WorkInfo) workInfoObj;
        WorkInfo otherInfo = (WorkInfo) otherObj;
        // reading the field makes sure the worker class is initialized
        int workerInit = ImportTvgWorker.CLASS_INIT;
        int workState = otherInfo.getState().compareTo(workInfo.getState());
        if (workState != 0) {
            return workState;
        }
        // Example: for two SUCCEEDED works with finishTime 100 and 200, the second compares
        // greater, so a max picks the later finish. Works with no time sort first.
        return Long.valueOf(workInfo.getOutputData().getLong("finishTime", -1)).compareTo(Long.valueOf(otherInfo.getOutputData().getLong("finishTime", -1)));
    }
}
