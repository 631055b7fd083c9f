package app.transport;

import android.content.Context;
import android.os.Build;

import di.Factory;

import scheduling.CompatJobScheduler;
import scheduling.JobInfo;
import scheduling.JobSchedulerService;

import inject.Provider;

import store.EventStore;

import config.Config;

/**
 * The platform JobScheduler exists from API 21 on. Older devices use the compat scheduler, which
 * also needs the config.
 */
public final class SchedulerFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Config> configProvider;
    private final Provider<JobInfo> schedulerProvider;
    private final Provider<EventStore> storeProvider;

    public SchedulerFactory(Provider<Context> contextProvider, Provider<EventStore> storeProvider, Provider<JobInfo> schedulerProvider, Provider<Config> configProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // All four providers are read before the version check, even though the API 21 path leaves
        // config unused.
        Context context = (Context) this.contextProvider.get();
        EventStore eventStore = (EventStore) this.storeProvider.get();
        JobInfo jobInfo = (JobInfo) this.schedulerProvider.get();
        Config config = (Config) this.configProvider.get();
        if (Build.VERSION.SDK_INT >= 21) {
            return new JobSchedulerService(context, eventStore, jobInfo);
        }
        return new CompatJobScheduler(context, eventStore, config, jobInfo);
    }
}
