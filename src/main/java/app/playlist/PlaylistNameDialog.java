/*
 * Asks for a name and creates a new user media playlist from it, reusing the PIN-code layout with
 * the field switched to plain text. Both buttons start with DismissDialogListener. After the
 * dialog is shown, onResume puts a ButtonClickListener on the positive button. savePlaylist checks
 * the name: an empty one shows an error, selects the field, focuses it and opens the keyboard
 * while the dialog stays open. Otherwise it clears the error, dismisses the dialog and saves a
 * timestamped UserMediaPlaylist through DatabaseTasks.
 */
package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.player.local.UserMediaPlaylist;

public class PlaylistNameDialog extends DialogFragment {

    public static final int DEFAULT_VALUE = 0;

    private TextInputLayout pinLayout;
    private TextInputEditText pinField;
    private TextView messageView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = requireContext();

        LayoutInflater inflater = getLayoutInflater();
        // Null root because the AlertDialog supplies the parent when the view is set.
        View root = inflater.inflate(R.layout.dialog_pin_code, null);
        pinLayout = root.findViewById(R.id.pin_code_layout);
        messageView = root.findViewById(R.id.message);
        pinField = root.findViewById(R.id.pin_code);
        // Overrides the input type from the layout with plain text, so the field accepts names.
        pinField.setInputType( InputType.TYPE_CLASS_TEXT);

        String message = context.getString(R.string.set_playlist_message);

        messageView.setText(message);
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);

        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.set_playlist_title))
                .setView(root)
                .setPositiveButton(R.string.button_ok, DismissDialogListener.INSTANCE)
                .setNegativeButton(R.string.button_cancel, DismissDialogListener.INSTANCE)
                .create();
    }

    @Nullable
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // DialogFragment shows its dialog during onStart, so by onResume getButton can return the
        // real button.
        final AlertDialog dialog = (AlertDialog) getDialog();

        if (dialog != null) {
            // Setting the button's own listener replaces AlertDialog's click handling, including
            // its automatic dismiss, so the dialog closes only when code dismisses it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener(this, 0));
        }
    }

    public static void savePlaylist(@NonNull PlaylistNameDialog dialog) {
        boolean isOk = true;

        // Only a zero-length name fails; for example, a single space passes and becomes the name.
        if (dialog.pinField.getText().toString().length() <= 0) {
          Context context = dialog.getContext();

          if (context != null) {
              dialog.pinLayout.setError(context.getString(R.string.dialog_error_playlist_empty));
              dialog.pinField.selectAll();

              context = dialog.getContext();

              if (context != null) {
                  dialog.pinField.requestFocus();
                  ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialog.pinField, InputMethodManager.SHOW_IMPLICIT);
              }
          }

          isOk = false;
        } else {
            // Clears any error left by an earlier empty attempt.
            dialog.pinLayout.setError("");
        }

        if (isOk) {
          final Dialog dlg = dialog.getDialog();

          if (dlg != null) {
            // The dialog is dismissed before saving, and if the context is gone by then, nothing
            // is saved.
            dlg.dismiss();
          }

          Context context = dialog.getContext();

          if (context != null) {
            String name = dialog.pinField.getText().toString();

            DatabaseTasks dt = new DatabaseTasks(context);

            Playlist mp = new UserMediaPlaylist();
            mp.setName(name);
            // The update time is the current wall-clock time in milliseconds.
            mp.setUpdateTime(System.currentTimeMillis());

            dt.savePlaylist(mp);
          }
        }
    }
}
