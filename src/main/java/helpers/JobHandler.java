/*
 * Contract for handling a job start, a job id command or an Intent.
 */
package helpers;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobHandler {
    void onStartJob(JobParameters jobParameters);

    boolean handleCommand(int jobId);

    void handleIntent(Intent intent);
}
