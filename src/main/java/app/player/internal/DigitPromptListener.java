/*
 * Opens a ChannelNumberDialog once an asynchronous result arrives. It sizes the dialog's digit
 * limit from that result and passes along the key that started the entry.
 */
package app.player.internal;

import android.os.Bundle;

import ru.bellevio.android.iptv.common.DataSourceProvider;
import ru.bellevio.android.iptv.common.PlaylistActions;
import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.util.AsyncRunner;

import player.dialog.ChannelNumberDialog;

public final class DigitPromptListener implements AsyncRunner.ResultCallback {

    public final PlaylistActions host;
    public final int keyCode;

    public DigitPromptListener(PlaylistActions playlistActions, int n) {
        this.host = playlistActions;
        this.keyCode = n;
    }

    @Override
    public void onResult(Object obj) {
        DataSourceProvider host = this.host;
        var keyCode = this.keyCode;
        // Expects a non-null Integer; a null result fails on unboxing.
        var maxNumber = ((Integer) obj) + 1;
        var requestNone = MediaControllerFragment.REQUEST_NONE;
        var dialogRepository = host.getRepository();
        var dialog = new ChannelNumberDialog();
        var args = new Bundle();
        args.putInt("keyCode", keyCode);
        // Takes the decimal length of result plus one. For example, 150 becomes 151, log10 gives
        // about 2.18, adding 1 gives 3.18, and the int cast yields 3 digits; a result of 0 gives 1
        // digit.
        args.putInt("maxDigits", (int)(Math.log10(maxNumber)+1));
        dialog.setArguments(args);
        dialogRepository.showDialog(dialog);
    }
}
