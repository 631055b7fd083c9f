/*
 * Holds one CastClient and keeps the inherited no-op SessionCallbacks methods unchanged.
 */
package app.cast.session;

final class ClientSessionHolder extends SessionCallbacks {

    final CastClient client;

    ClientSessionHolder(CastClient client) {
        this.client = client;
    }
}
