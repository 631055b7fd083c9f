/*
 * Declares a single no-argument click callback, onAdClicked.
 */
package app.ads2;

public interface AdClickListener {

    void onAdClicked();
}
