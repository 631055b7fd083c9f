package ads.client;

import android.os.IInterface;

/**
 * Binder interface of a native ad's media content (IMediaContent).
 */
public interface MediaContent extends IInterface {
}
