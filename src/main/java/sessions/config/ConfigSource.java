package sessions.config;

import coroutines.SuspendCallback;

import lang.UnitValue;

import time.TimeSpan;

/**
 * A source of session settings, loaded by initialize; ManifestConfig returns null for any unset
 * value.
 */
public interface ConfigSource {

    Object initialize(SuspendCallback<? super UnitValue> continuation);

    Boolean isSessionsEnabled();

    TimeSpan getRestartTimeout();

    Double getSamplingRate();
}
