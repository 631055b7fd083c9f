/*
 * Does one of two jobs, picked by the kind fixed at construction. Kind 0 reacts to a libVLC
 * question dialog by its title, using the VideoHost passed in to reach the dialog manager. Any
 * other kind calls VlcPlayback.releasePlayer with the stored playback and start parameters.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import android.os.Bundle;

import org.videolan.libvlc.Dialog;

import app.dialog.DeferredDialogManager;
import player.dialog.PerformanceWarningDialog;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.player.VideoHost;

public final class DialogConsumer implements Consumer {

    /**
     * mCallbacks and mDialog are untyped and cast by kind: kind 0 reads only mDialog, as a
     * Dialog.QuestionDialog; any other kind reads them as a VlcPlayback and a PlayerStartParams,
     * and a wrong type throws ClassCastException.
     */
    public final Object mCallbacks;
    public final int mKind;
    public final Object mDialog;

    public DialogConsumer(Object callbacks, Object dialog, int kind) {
        mKind = kind;
        mCallbacks = callbacks;
        mDialog = dialog;
    }


    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                Dialog.QuestionDialog vlcDialog = (Dialog.QuestionDialog) mDialog;
                VideoHost videoHost = (VideoHost) o;
                DeferredDialogManager dialogs = videoHost.getRepository();

                // Titles are matched exactly and with case; an "Insecure site" question is closed
                // and no reply dialog is shown.
                if ("Insecure site".equals(vlcDialog.getTitle())) {
                    vlcDialog.dismiss();
                    break;
                }
                boolean  isLagDialog = "Performance warning".equals(vlcDialog.getTitle());


                // A performance warning is answered with the app's own warning dialog. Other
                // titles are left open.
                if (isLagDialog) {
                    vlcDialog.dismiss();
                    PerformanceWarningDialog warning = new PerformanceWarningDialog();
                    Bundle args = new Bundle();
                    args.putInt("type", PerformanceWarningDialog.TYPE_DEFAULT);
                    warning.setArguments(args);
                    dialogs.showDialog(warning);
                }
                break;
            }

            default: {
                VlcPlayback playback = (VlcPlayback) mCallbacks;
                PlayerStartParams startParams = (PlayerStartParams) mDialog;
                BasePlayer basePlayer = (BasePlayer) o;
                VlcPlayback.releasePlayer(playback, startParams);
            }
        }
    }
}
