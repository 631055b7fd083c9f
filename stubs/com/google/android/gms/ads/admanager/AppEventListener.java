// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager.AppEventListener):
// receives the named app events an ad sends. The app's copy of the SDK forwards them to it
// (ads.client.AppEventListenerStub).
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
