/*
 * ViewModel that holds one mutable text string, which outlives configuration changes.
 */
package app.deferred;

import androidx.lifecycle.ViewModel;

public final class TextViewModel extends ViewModel {
    public String text;
}
