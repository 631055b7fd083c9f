/*
 * Adapts a MeasurementService to its binder stub: most methods pass their arguments through
 * unchanged and return the service's result. setCurrentScreen and setEventListener differ in that
 * they first unwrap IObjectWrapper arguments into plain objects, passing null on when the wrapper
 * itself is null. The proxy holds no state beyond the service reference.
 */
package ads.client;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Exposes a {@link MeasurementService} through its binder stub.
 */
public final class MeasurementProxy extends MeasurementProxyStub {

  /**
   * Set once in the constructor; no method checks it for null, so a null service fails on the
   * first call.
   */
  private final MeasurementService measurementService;

  MeasurementProxy(MeasurementService measurementService) {
    this.measurementService = measurementService;
  }

  public final long getCurrentTimeMillis() {
    return measurementService.getCurrentTimeMillis();
  }

  public final String getAppInstanceId() {
    return measurementService.getAppInstanceId();
  }

  public final List getConditionalUserProperties(String appId, String eventName) {
    return measurementService.getConditionalUserProperties(appId, eventName);
  }

  public final Map getUserProperties(
      String appId, String eventName, boolean includeOrigin) {
    return measurementService.getUserProperties(appId, eventName, includeOrigin);
  }

  public final void beginAdUnitExposure(String adUnitId) {
    measurementService.beginAdUnitExposure(adUnitId);
  }

  public final void logEvent(String eventName, String category, Bundle params) {
    measurementService.logEvent(eventName, category, params);
  }

  public final void endAdUnitExposure(String adUnitId) {
    measurementService.endAdUnitExposure(adUnitId);
  }

  public final void setUserProperty(
      String eventName, String name, Bundle valueAndEventType) {
    measurementService.setUserProperty(eventName, name, valueAndEventType);
  }

  public final void setDefaultEventParameters(Bundle parameters) {
    measurementService.setDefaultEventParameters(parameters);
  }

  public final void setConsent(Bundle consentSettings) {
    measurementService.setConsent(consentSettings);
  }

  public final void setEventInterceptor(
      Bundle eventInterceptor) {
    measurementService.setEventInterceptor(eventInterceptor);
  }

  public final void setCurrentScreen(
      IObjectWrapper activityObjectWrapper,
      String screenNameOverride,
      String screenClassOverride) {
    // A null wrapper gives a null activity; a wrapper holding anything other than an Activity
    // throws ClassCastException at this cast before the service is reached.
    Activity activity = (Activity) (activityObjectWrapper != null
                                    ? ObjectWrapper.unwrap(activityObjectWrapper)
                                    : null);
    measurementService.setCurrentScreen(activity, screenNameOverride, screenClassOverride);
  }

  public final void setEventListener(String eventName, String eventType,
                                     IObjectWrapper eventListenerObjectWrapper) {
    // Unlike the screen case, the unwrapped listener is passed on as a plain Object with no type
    // check.
    Object eventListener = eventListenerObjectWrapper != null
                                    ? ObjectWrapper.unwrap(eventListenerObjectWrapper)
                                    : null;
    measurementService.setEventListener(eventName, eventType, eventListener);
  }

  public final String getCurrentScreenName() {
    return measurementService.getCurrentScreenName();
  }

  public final String getAppId() {
    return measurementService.getAppId();
  }

  public final String getAppName() {
    return measurementService.getAppName();
  }

  public final int getMaxUserProperties(String appId) {
    return measurementService.getMaxUserProperties(appId);
  }

  public final Bundle performAction(Bundle parameters) {
    return measurementService.performAction(parameters);
  }

  public final String getGmpAppId() {
    return measurementService.getGmpAppId();
  }

}
