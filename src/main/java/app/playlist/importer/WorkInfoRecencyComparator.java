package app.playlist.importer;

import androidx.work.WorkInfo;

import java.util.Comparator;

import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;

/**
 * Ranks WorkInfo in reverse state order, so an earlier state ranks higher. Ties go to the larger
 * id, so Collections.max picks that one.
 */
public final class WorkInfoRecencyComparator implements Comparator {
    public static final WorkInfoRecencyComparator INSTANCE = new WorkInfoRecencyComparator();

    private WorkInfoRecencyComparator() {
    }

    @Override
    public final int compare(Object workInfoObj, Object otherObj) {
        WorkInfo workInfo = (WorkInfo) workInfoObj;
        WorkInfo otherInfo = (WorkInfo) otherObj;
        // reading the field makes sure the worker class is initialized
        int workerInit = ImportPlaylistWorker.CLASS_INIT;
        int workState = otherInfo.getState().compareTo(workInfo.getState());
        if (workState == 0) {
            workState = workInfo.getId().compareTo(otherInfo.getId());
        }
        return workState;
    }
}
