/*
 * Debounces URL edits for AddPlaylistFragment. Only afterTextChanged acts: it replaces any pending
 * message 1 with one due 1000 ms later.
 */
package app.playlist;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

final class DelayedTextWatcher implements TextWatcher {

    @NonNull
    final AddPlaylistFragment owner;

    DelayedTextWatcher(@NonNull AddPlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Removing first means a burst of edits fires once; for example, five keys 200 ms apart
        // load once, a second after the last key.
        owner.messageHandler.removeMessages(1);
        owner.messageHandler.sendEmptyMessageDelayed(1, 1000L);
    }
}
