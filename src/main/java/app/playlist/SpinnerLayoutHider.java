/*
 * Edit-playlist dialog that, once its extra layout is built, sets the spinner_layout view to GONE
 * so the spinner is hidden and takes no space.
 */
package app.playlist;

import android.view.View;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.EditPlaylistDialog;

public class SpinnerLayoutHider extends EditPlaylistDialog {

    @Override
    protected final void onMoreLayoutCreated(View layout) {
        View spinner = layout.findViewById(R.id.spinner_layout);
        spinner.setVisibility(View.GONE);
    }
}
