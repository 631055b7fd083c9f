package app.transport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import event.Priority;

import scheduling.JobInfo;

import config.Config;

import inject.Provider;

import di.Factory;

/**
 * Delays per priority: DEFAULT 30 s, HIGHEST 1 s, VERY_LOW 24 h (86,400,000 ms). VERY_LOW also
 * waits for device idle.
 */
public final class JobInfoFactory implements Factory {
    private final Provider<Config> configProvider;

    public JobInfoFactory(Provider<Config> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Config config = (Config) this.configProvider.get();
        JobInfo.JobInfoBuilder builder = new JobInfo.JobInfoBuilder();
        Priority priority = Priority.DEFAULT;
        JobInfo.Constraints.ConstraintsBuilder defaultConstraints = JobInfo.Constraints.builder();
        // Delays are in milliseconds, so 30000 ms = 30 s.
        defaultConstraints.setDelay(30000L);
        defaultConstraints.applyDefaults();
        builder.add(priority, defaultConstraints.build());
        Priority priority2 = Priority.HIGHEST;
        JobInfo.Constraints.ConstraintsBuilder highestConstraints = JobInfo.Constraints.builder();
        highestConstraints.setDelay(1000L);
        highestConstraints.applyDefaults();
        builder.add(priority2, highestConstraints.build());
        Priority priority3 = Priority.VERY_LOW;
        JobInfo.Constraints.ConstraintsBuilder veryLowConstraints = JobInfo.Constraints.builder();
        veryLowConstraints.setDelay(86400000L);
        veryLowConstraints.applyDefaults();
        // Only VERY_LOW carries a constraint flag, and that flag is DEVICE_IDLE.
        veryLowConstraints.setFlags(Collections.unmodifiableSet(new HashSet(Arrays.asList(new JobInfo.ConstraintFlag[]{JobInfo.ConstraintFlag.DEVICE_IDLE}))));
        builder.add(priority3, veryLowConstraints.build());
        // The shared config is attached to the built job info.
        builder.setConfig(config);
        return builder.build();
    }
}
