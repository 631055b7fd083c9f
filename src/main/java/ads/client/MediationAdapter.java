package ads.client;

/**
 * Holds the adapter of a mediated ad network, which the load listeners name in their logs.
 */
public final class MediationAdapter {
    private final Object adapter;

    public MediationAdapter(Object adapter) {
        this.adapter = adapter;
    }

    static Object getAdapter(MediationAdapter holder) {
        return holder.adapter;
    }
}
