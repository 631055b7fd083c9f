/*
 * Handles a view click according to an integer kind over an untyped target. Kind 0 casts the
 * target to a PlaylistsFragment and starts ImportConfigurationActivity from that fragment's
 * context. Every other kind casts it to an ActionHandler and calls handleAction.
 */
package app.playlist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import ru.bellevio.android.iptv.PlaylistsFragment;
import ru.bellevio.android.iptv.common.ImportConfigurationActivity;
import ru.bellevio.android.iptv.common.util.ActionHandler;

public final class ActionClickListener implements View.OnClickListener {

    @NonNull
    public final Object target;

    public final int kind;

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // kind 0 requires a PlaylistsFragment target.
                PlaylistsFragment boundTarget = (PlaylistsFragment) target;

                boundTarget.startActivity(new Intent(boundTarget.requireContext(), ImportConfigurationActivity.class));
                break;
            }

            // Any nonzero kind lands here, so a target of the wrong type fails with a
            // ClassCastException only at click time, not in the constructor.
            default : {
                ActionHandler boundTarget =  (ActionHandler) target;
                boundTarget.handleAction();
            }
        }

    }

    public ActionClickListener(@NonNull Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
