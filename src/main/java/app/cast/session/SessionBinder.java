/*
 * Binder stub that each SessionProvider creates, built with the ISessionProvider interface name
 * and holding a reference back to that provider.
 */
package app.cast.session;

import ads.client.BinderStub;

final class SessionBinder extends BinderStub {

    final SessionProvider provider;

    SessionBinder(SessionProvider provider) {
        super("com.google.android.gms.cast.framework.ISessionProvider");
        this.provider = provider;
    }
}
