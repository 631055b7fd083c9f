/*
 * A static initializer builds an anonymous DiffCallback. Both of its checks cast the two items to
 * PlaylistDiffCallbacks, require them to be non-null, and then take their answer from
 * Playlist.DIFF_CALLBACK called with null arguments.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.annotation.NonNull;
import androidx.leanback.widget.DiffCallback;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistDiffCallbacks
{
    static
    {
        new DiffCallback()
        {
            @Override
            public final boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem)
            {
                PlaylistDiffCallbacks a = (PlaylistDiffCallbacks) oldItem;
                PlaylistDiffCallbacks b = (PlaylistDiffCallbacks) newItem;
                // Items of any other type throw ClassCastException at the casts, before the null
                // checks run.
                Objects.requireNonNull(a);
                Objects.requireNonNull(b);
                // The result depends only on Playlist.DIFF_CALLBACK and not on the two items
                // compared.
                return Playlist.DIFF_CALLBACK.areContentsTheSame(null, null);
            }

            @Override
            public final boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem)
            {
                PlaylistDiffCallbacks a = (PlaylistDiffCallbacks) oldItem;
                PlaylistDiffCallbacks b = (PlaylistDiffCallbacks) newItem;
                DiffCallback<Playlist> callback = Playlist.DIFF_CALLBACK;
                Objects.requireNonNull(a);
                Objects.requireNonNull(b);
                return callback.areItemsTheSame(null, null);
            }
        };
    }
}
