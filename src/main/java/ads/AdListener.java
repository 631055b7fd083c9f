/*
 * Callbacks reporting whether an ad load succeeded or failed.
 */
package ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed();
}
