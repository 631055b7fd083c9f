package ads.client;

/**
 * The adapter creator (IAdapterCreator) that the client hands to an ad manager it creates. No
 * mediation adapter ships with this build, so it creates none.
 */
public final class AdLoadCallbackHolder extends BinderStub implements AdOptions {
    public AdLoadCallbackHolder() {
        super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }
}
