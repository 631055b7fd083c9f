/*
 * BinderProxy built with neither a binder nor an interface descriptor.
 */
package ads.client;

public final class NullBinderProxy extends BinderProxy {
    protected NullBinderProxy() {
        super(null, null);
    }
}
