package app.cast.session;

public final class JoinApplicationCallback implements j1.d_2 {

    public final ClientSessionHolder owner;

    public JoinApplicationCallback(ClientSessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(j1.i_2 task) {
        // Identical to LaunchApplicationCallback apart from the operation name given to the shared
        // handler.
        CastClient.handleApplicationConnectionResult(owner.client, "joinApplication", task);
    }
}
