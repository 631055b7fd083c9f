/*
 * Reduces a list of WorkInfo to a WorkImportState for the highest-ranked entry under
 * WorkInfoRecencyComparator. A null or empty list gives a state built from null.
 */
package app.playlist.importer;

import androidx.arch.core.util.Function;
import androidx.work.WorkInfo;

import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;

public final class LatestWorkInfoFunction implements Function {
    public static final LatestWorkInfoFunction INSTANCE = new LatestWorkInfoFunction();

    @Override
    public final Object apply(Object workInfoListObj) {
        List workInfoList = (List) workInfoListObj;
        // reading the fields makes sure both classes are initialized
        int managerInit = ImportManager.CLASS_INIT;
        int workerInit = ImportPlaylistWorker.CLASS_INIT;
        WorkInfo workInfo = null;
        if (!(workInfoList == null || workInfoList.isEmpty())) {
            // The comparator reverses state order, so an enqueued or running import outranks a
            // finished one. Ties go to the larger id.
            workInfo = (WorkInfo) Collections.max(workInfoList, WorkInfoRecencyComparator.INSTANCE);
        }
        return new ImportPlaylistWorker.WorkImportState(workInfo);
    }

    private LatestWorkInfoFunction() {
    }
}
