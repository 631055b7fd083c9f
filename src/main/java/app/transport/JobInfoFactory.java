/*
 * Factory that builds the SchedulerConfig from fixed per-priority values, a delta and a max
 * allowed delay in milliseconds. It also attaches the Clock supplied by the injected provider.
 */
package app.transport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class JobInfoFactory implements Factory {
    private final Provider<Clock> configProvider;

    public JobInfoFactory(Provider<Clock> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The provider yields a Clock, fetched again on each get.
        Clock config = (Clock) this.configProvider.get();
        SchedulerConfig.Builder builder = SchedulerConfig.builder();
        Priority priority = Priority.DEFAULT;
        SchedulerConfig.ConfigValue.Builder defaultConstraints = SchedulerConfig.ConfigValue.builder();
        // DEFAULT: delta 30000 ms (30 s), max allowed delay 86400000 ms (24 h).
        defaultConstraints.setDelta(30000L);
        defaultConstraints.setMaxAllowedDelay(86400000L);
        builder.addConfig(priority, defaultConstraints.build());
        Priority priority2 = Priority.HIGHEST;
        SchedulerConfig.ConfigValue.Builder highestConstraints = SchedulerConfig.ConfigValue.builder();
        // HIGHEST gets the smallest delta, 1000 ms (1 s), with the same 24 h cap.
        highestConstraints.setDelta(1000L);
        highestConstraints.setMaxAllowedDelay(86400000L);
        builder.addConfig(priority2, highestConstraints.build());
        Priority priority3 = Priority.VERY_LOW;
        SchedulerConfig.ConfigValue.Builder veryLowConstraints = SchedulerConfig.ConfigValue.builder();
        // VERY_LOW uses 24 h for both delta and cap.
        veryLowConstraints.setDelta(86400000L);
        veryLowConstraints.setMaxAllowedDelay(86400000L);
        // DEVICE_IDLE is set only for VERY_LOW, so only those jobs also require an idle device.
        veryLowConstraints.setFlags(Collections.unmodifiableSet(new HashSet(Arrays.asList(new SchedulerConfig.Flag[]{SchedulerConfig.Flag.DEVICE_IDLE}))));
        builder.addConfig(priority3, veryLowConstraints.build());
        // The shared clock is attached to the built config.
        builder.setClock(config);
        return builder.build();
    }
}
