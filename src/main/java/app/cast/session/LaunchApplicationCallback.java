package app.cast.session;

public final class LaunchApplicationCallback implements j1.d_2 {

    public final ClientSessionHolder owner;

    public LaunchApplicationCallback(ClientSessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(j1.i_2 task) {
        // Identical to JoinApplicationCallback apart from the operation name given to the shared
        // handler.
        CastClient.handleApplicationConnectionResult(owner.client, "launchApplication", task);
    }
}
