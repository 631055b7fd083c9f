/*
 * Turns the list of TVG WorkInfos into a state map keyed by URL and a completion flag that fires
 * once. fromWorkInfos takes the previous snapshot so it can tell a new completion from one already
 * reported. Callers read the result through getTaskState and hasUnfinished.
 */
package ru.bellevio.android.iptv.common.loader;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.playlist.importer.TvgWorkInfoComparator;

public final class ImportSnapshot {

    /**
     * Starts with a mutable concurrent map, unlike the snapshots built by fromWorkInfos.
     */
    public static ImportSnapshot empty() {
        return new ImportSnapshot(new ConcurrentHashMap<>());
    }

    /**
     * State and reported progress for one TVG URL; progress is read from the worker's progress
     * data with a default of 0, and succeeded() fixes it at 100.
     */
    public static final class ImportTaskState {
        @NonNull
        @Override
        public String toString() {
            return "state:" + state + " progress:" + progress;
        }

        private final @NonNull WorkInfo.State state;
        private final int progress;

        ImportTaskState(@NonNull WorkInfo.State state,
                        int progress
        ) {
            this.state = state;
            this.progress = progress;
        }

        public static ImportTaskState succeeded() {
            return new ImportTaskState(WorkInfo.State.SUCCEEDED, 100);
        }

        public int getProgress() {
            return progress;
        }

        public @NonNull WorkInfo.State getState() {
            return state;
        }
    }

    private final Map<String, ImportTaskState> tasks;
    /**
     * True only in the first snapshot that sees the batch finish with at least one success.
     */
    private boolean successfullyCompleted;
    /**
     * Every task is finished and at least one succeeded; the next snapshot reads this to suppress
     * a repeat of successfullyCompleted.
     */
    private boolean allFinishedWithSuccess;

    /**
     * Keyed by TVG URL without the tag prefix; returns null for a URL with no job in this
     * snapshot.
     */
    public ImportTaskState getTaskState(String url) {
        return tasks.get(url);
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    /**
     * True while any task is ENQUEUED, RUNNING or BLOCKED, the states WorkInfo does not count as
     * finished.
     */
    public boolean hasUnfinished() {
        for (ImportTaskState stat: tasks.values())
            if (!stat.state.isFinished())
                return true;
        return false;
    }

    /**
     * Changes this snapshot only; no work is cancelled.
     */
    public void removeTask(String url) {
        tasks.remove(url);
    }

    private ImportSnapshot(Map<String, ImportTaskState> tasks) {
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public String toString() {
        return tasks.toString() + " successfullyCompleted=" + successfullyCompleted;
    }

    static ImportSnapshot fromWorkInfos(ImportSnapshot oldSnapshot, List<WorkInfo> infos) {
        Map<String, ImportTaskState> tasks;
        boolean successfullyCompleted;
        boolean allFinishedWithSuccess = false;

        if (!infos.isEmpty()) {
            tasks = new HashMap<>();

            // Sorts the caller's list in place, so TvgWorkInfoComparator's order decides which job
            // a URL takes when several jobs share its tag.
            Collections.sort(infos, TvgWorkInfoComparator.INSTANCE);

            // Walk from the end of the sorted list; the first state found for a url wins
            for (int i = infos.size() - 1; i >= 0; i--) {
                WorkInfo info = infos.get(i);
                for (String tag: info.getTags())
                    if (tag.startsWith("importTvg|url:") && !tasks.containsKey(tag.substring("importTvg|url:".length()))) {
                        Data progress = info.getProgress();
                        tasks.put(tag.substring("importTvg|url:".length()),
                                new ImportTaskState(info.getState(), progress.getInt("progress", 0)
                                ));
                        break;
                    }
            }

            // A batch where every job failed or was cancelled gives false. One SUCCEEDED job
            // beside one RUNNING job also gives false until the second job finishes.
            allFinishedWithSuccess = tasks.values()
                    .stream()
                    .allMatch(task -> task.state.isFinished()) && tasks.values()
                    .stream()
                    .anyMatch(task -> task.state == WorkInfo.State.SUCCEEDED);

            // Completion is reported once; later snapshots in the same completed state report
            // false. Example: A SUCCEEDED and B FAILED gives true, and the same infos again
            // give false.
            if (oldSnapshot != null && oldSnapshot.allFinishedWithSuccess) {
                // Completion was already reported by an earlier snapshot
                successfullyCompleted = false;
            } else {
                successfullyCompleted = allFinishedWithSuccess;
            }
        } else {
            // With no work at all both flags are false, so a batch that finishes after an empty
            // list is reported again.
            tasks = Collections.emptyMap();
            successfullyCompleted = false;
        }

        ImportSnapshot result = new ImportSnapshot(tasks);
        result.successfullyCompleted = successfullyCompleted;
        result.allFinishedWithSuccess = allFinishedWithSuccess;

        return result;
    }
}
