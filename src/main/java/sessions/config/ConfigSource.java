/*
 * Contract for a source of session settings, with a suspending initialize and boxed getters that
 * may have no value.
 */
package sessions.config;

import java.time.Duration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ConfigSource {

    Object initialize(Continuation<? super Unit> continuation);

    Boolean isSessionsEnabled();

    Duration getRestartTimeout();

    Double getSamplingRate();
}
