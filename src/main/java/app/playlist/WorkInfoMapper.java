/*
 * Turns the WorkInfo list observed for a unique work name into a single ImportInfo, keeping the
 * entry that WorkInfoRecencyComparator ranks highest. A null or empty list yields a state that
 * wraps null instead of reaching Collections.max, which throws on an empty collection.
 */
package app.playlist;

import androidx.arch.core.util.Function;
import androidx.work.WorkInfo;

import app.playlist.importer.WorkInfoRecencyComparator;

import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;

public final class WorkInfoMapper
implements Function<List<WorkInfo>, ImportInfo> {

    public static final WorkInfoMapper INSTANCE = new WorkInfoMapper();

    private WorkInfoMapper() {}

    @Override
    public final ImportInfo apply(List<WorkInfo> workInfos) {
        WorkInfo info = (workInfos != null && !workInfos.isEmpty())
                ? Collections.max(workInfos, WorkInfoRecencyComparator.INSTANCE)
                : null;
        return new ImportPlaylistWorker.WorkImportState(info);
    }
}
