/*
 * Contract for fetching settings as a Kotlin suspend call. The SDK config map is passed in, and
 * the result comes back through either a JSON success callback or a string failure callback, each
 * of which also suspends.
 */
package sessions.config;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public interface SettingsFetcher {

    Object fetch(
            Map<String, String> sdkConfigMap,
            Function2<? super JSONObject, ? super Continuation<? super Unit>, ? extends Object> onSuccess,
            Function2<? super String, ? super Continuation<? super Unit>, ? extends Object> onFailure,
            Continuation<? super Unit> continuation);
}
