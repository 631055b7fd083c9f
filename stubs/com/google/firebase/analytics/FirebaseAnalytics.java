// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). The served
// library starts the measurement service and needs a configured Firebase project (google_app_id),
// which this build has none of; this stand-in keeps the user properties and writes each event to
// the log, so the app's diagnostics run without a Google service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null)
            userProperties.remove(name);
        else
            userProperties.put(name, value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + (params != null ? " " + params : "") + " " + userProperties);
    }
}
