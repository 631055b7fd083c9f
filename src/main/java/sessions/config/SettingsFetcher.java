package sessions.config;

import coroutines.SuspendCallback;

import functions.Callable2;

import java.util.Map;

import lang.UnitValue;

import org.json.JSONObject;

public interface SettingsFetcher {

    /**
     * Gives the result to onSuccess as JSON or to onFailure as a message, and suspends through
     * continuation.
     */
    Object fetch(
            Map<String, String> sdkConfigMap,
            Callable2<? super JSONObject, ? super SuspendCallback<? super UnitValue>, ? extends Object> onSuccess,
            Callable2<? super String, ? super SuspendCallback<? super UnitValue>, ? extends Object> onFailure,
            SuspendCallback<? super UnitValue> continuation);
}
