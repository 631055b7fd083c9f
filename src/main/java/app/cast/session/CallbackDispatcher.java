package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;

final class CallbackDispatcher extends d0.a_2.c_2 {

    final CastClient client;

    CallbackDispatcher(CastClient client) {
        this.client = client;
    }

    @Override
    public final void a(int status) {
        // Iterates over a copy, so a callback can add or remove listeners without a
        // ConcurrentModificationException. Listeners equal to each other are invoked only once.
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.a(status);
        }
    }

    @Override
    public final void b(int errorCode) {
        // This order is required: record the status, end the session, then release the connection,
        // all before any listener is told.
        CastClient.setDisconnectStatus(client, errorCode);
        client.notifySessionEnded(errorCode);
        CastClient.releaseConnection(client);
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.b(errorCode);
        }
    }

    @Override
    public final void c(@Nullable ApplicationMetadata metadata) {
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.c(metadata);
        }
    }

    @Override
    public final void d() {
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.d();
        }
    }

    @Override
    public final void f(int status) {
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.f(status);
        }
    }

    @Override
    public final void g() {
        for (d0.a_2.c_2 callback : new HashSet<d0.a_2.c_2>(CastClient.getListeners(client))) {
            callback.g();
        }
    }
}
