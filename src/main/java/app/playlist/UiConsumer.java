/*
 * Consumer that ignores the value it receives and posts MainThreadAction type 0 onto the
 * activity's UI thread, showing the fragment's media-type step. requireNonNull fails at accept
 * time if the fragment is null.
 */
package app.playlist;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

public final class UiConsumer implements Consumer {

    public final AddPlaylistFragment fragment;
    public final FragmentActivity activity;

    public UiConsumer(AddPlaylistFragment addPlaylistFragment, FragmentActivity fragmentActivity) {
        this.fragment = addPlaylistFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object obj) {
        int i = AddPlaylistFragment.DEFAULT_POSITION;
        Objects.requireNonNull(this.fragment);
        this.activity.runOnUiThread(new MainThreadAction(this.fragment, 0));
    }
}
