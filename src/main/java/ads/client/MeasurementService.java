/*
 * Declares the app measurement calls that an ad measurement proxy hands on. They cover event
 * logging, user properties, consent and default parameters, screen tracking, ad unit exposure, and
 * app identity queries.
 */
package ads.client;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The app measurement calls that an ad measurement proxy (MeasurementProxy) hands on.
 */
public interface MeasurementService {
    long getCurrentTimeMillis();

    String getAppInstanceId();

    List getConditionalUserProperties(String appId, String eventName);

    Map getUserProperties(String appId, String eventName, boolean includeOrigin);

    /**
     * Opens an exposure that endAdUnitExposure closes for the same ad unit id.
     */
    void beginAdUnitExposure(String adUnitId);

    void logEvent(String eventName, String category, Bundle params);

    void endAdUnitExposure(String adUnitId);

    void setUserProperty(String eventName, String name, Bundle valueAndEventType);

    void setDefaultEventParameters(Bundle parameters);

    void setConsent(Bundle consentSettings);

    void setEventInterceptor(Bundle eventInterceptor);

    void setCurrentScreen(Activity activity, String screenName, String screenClass);

    void setEventListener(String eventName, String eventType, Object eventListener);

    String getCurrentScreenName();

    String getAppId();

    String getAppName();

    int getMaxUserProperties(String appId);

    /**
     * Both the argument and the result are Bundles, so the action and its reply are whatever keys
     * the caller and the implementation agree on.
     */
    Bundle performAction(Bundle parameters);

    String getGmpAppId();
}
