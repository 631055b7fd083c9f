/*
 * Builds an alert dialog with a single URL field. Arguments carrying "url" and "_id" mean an
 * existing source is being edited, and no arguments mean a new one is being created. saveSource
 * reads the field, normalizes it and writes it through DatabaseTasks, and the show listener links
 * keyboard focus from the field to the OK button.
 */
package app.epg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.secuoia.player.R;

import java.util.Objects;

import app.player.PlayerClickAction;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.TvgSource;
import app.player.NoOpClickListener;
import ru.bellevio.android.iptv.common.util.UrlHelper;

/** Dialog for adding a new EPG source URL or editing an existing one. */
public class EpgSourceDialogFragment extends DialogFragment {
    private TextView urlField;

    /**
     * An empty field saves nothing. With no bundle, a new source is created from the URL; with a
     * bundle, the row under "_id" gets the new URL. A detached fragment has no activity or
     * context, and then nothing is written.
     */
    public static void saveSource(EpgSourceDialogFragment rx, Bundle bundle) {
        String rawUrl = rx.urlField.getText().toString();
        if (!rawUrl.isEmpty()) {
            String url = UrlHelper.normalizeUrl(rawUrl);
            if (bundle == null) {
                FragmentActivity activity = rx.getActivity();
                if (activity != null) {
                    new DatabaseTasks(activity).saveTvgSource(TvgSource.fromUrl(url));
                }
            } else {
                long id = bundle.getLong("_id");
                Context context = rx.getContext();
                if (context != null) {
                    new DatabaseTasks(context).renamePlaylist(id, url);
                }
            }
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_epg_source, null);
        urlField = (TextView) dialogView.findViewById(R.id.url);
        Bundle args = getArguments();
        if (args != null) {
            // Pre-fills the field when editing; the title below switches on the same null check.
            urlField.setText(args.getString("url"));
        }
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args == null ? R.string.dialog_new_epg_source_title : R.string.dialog_edit_epg_source_title)
                .setView(dialogView)
                .setPositiveButton(R.string.button_ok, new PlayerClickAction(this, args, 1))
                .setNegativeButton(R.string.button_cancel, NoOpClickListener.INSTANCE)
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        return dialog;
    }

    public static void focusOkButton(EpgSourceDialogFragment rx, AlertDialog dialog) {
        Objects.requireNonNull(rx);
        // -1 is DialogInterface.BUTTON_POSITIVE. Pointing the field's down focus at it lets a
        // D-pad move straight from the URL to OK.
        View okButton = dialog.getButton(-1);
        rx.urlField.setNextFocusDownId(okButton.getId());
    }
}
