/*
 * Factory that picks the WorkScheduler by Android version: JobInfoScheduler from API 21, and
 * AlarmManagerScheduler below that. Each is wired with the context, event store and
 * SchedulerConfig from its providers.
 */
package app.transport;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class SchedulerFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Clock> configProvider;
    private final Provider<SchedulerConfig> schedulerProvider;
    private final Provider<EventStore> storeProvider;

    public SchedulerFactory(Provider<Context> contextProvider, Provider<EventStore> storeProvider, Provider<SchedulerConfig> schedulerProvider, Provider<Clock> configProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        EventStore eventStore = (EventStore) this.storeProvider.get();
        SchedulerConfig jobInfo = (SchedulerConfig) this.schedulerProvider.get();
        // All four providers are read before the branch, so a Clock is obtained even when
        // JobInfoScheduler, which does not take one, is built.
        Clock config = (Clock) this.configProvider.get();
        // JobScheduler exists from API 21. On older versions the AlarmManager path is used, and
        // only that path also needs the Clock.
        if (Build.VERSION.SDK_INT >= 21) {
            return new JobInfoScheduler(context, eventStore, jobInfo);
        }
        return new AlarmManagerScheduler(context, eventStore, config, jobInfo);
    }
}
