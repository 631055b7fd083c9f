/*
 * Dialog fragment that asks for a PIN or password. It either checks the entry against a stored
 * value or, in set-up mode, takes it twice and saves it. Subclass factories call attachArguments
 * to pack the flags as a bitmask and the parcelable listener into the arguments; onCreateDialog
 * unpacks them and builds the AlertDialog. The dialog is shown either by a FragmentManager or by
 * show(), and in both paths the positive button's click handler is replaced once the dialog is
 * showing. Results reach the listener through notifySuccess or notifyCancel, and the subclass's
 * getPinStore picks the timed settings that hold the PIN.
 */
package ru.bellevio.android.iptv.common.parent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.EnumSet;

import ru.bellevio.android.iptv.common.leanback.ActionClickListener;
import ru.bellevio.android.iptv.common.util.TimedPreference;

public abstract class PinCodeDialog extends DialogFragment {

    public enum PinDialogFlag { INIT_PIN_CODE, TEXT_PASSWORD }

    /**
     * Decoded from the arguments in onCreateDialog and null before that, so handleOk and
     * validateInput need onCreateDialog to have run first.
     */
    private EnumSet<PinDialogFlag> flags;
    private PinCodeHelper.PinCodeDialogListener listener;
    private TextInputLayout inputLayout;
    private TextView messageView;
    private TextInputEditText pinInput;
    /**
     * Set only by show(); getDialog returns it in preference to the fragment's own dialog.
     */
    private AlertDialog dialog;
    /**
     * The first entry in set-up mode, kept until the repeat is typed; a non-null value means the
     * dialog is at the confirm step.
     */
    private String confirmPin;

    /**
     * Set by attachArguments; when non-null, getContext returns it instead of the fragment's own
     * context.
     */
    private Context overrideContext;

    protected abstract TimedPreference getPinStore();

    protected static PinCodeDialog attachArguments(PinCodeHelper.PinCodeDialogListener listener, Context popupContext,
                                                   PinCodeDialog dialog, EnumSet<PinDialogFlag> flags) {

        Bundle arguments = new Bundle();

        // Each flag sets bit 1 << ordinal: INIT_PIN_CODE gives 1, TEXT_PASSWORD gives 2, and both
        // together give 3.
        int raw = 0;
        for (PinDialogFlag flag : flags)
            raw |= 1 << flag.ordinal();
        arguments.putInt("flags", raw);
        // The listener is stored as a Parcelable, so it travels with the arguments bundle.
        arguments.putParcelable("listener", listener);
        dialog.setArguments(arguments);

        // This is a plain field, not part of the arguments bundle, so a fragment recreated by the
        // system has no override context.
        dialog.overrideContext = popupContext;

        return dialog;
    }

    /**
     * Handles a click on the positive button.
     */
    public static void handleOk(PinCodeDialog dialog) {

        // Set-up mode runs in two passes. The first valid entry (at least 4 characters) is kept in
        // confirmPin and the field is cleared; the second entry must equal it. Example: 1234 then
        // 1234 saves 1234, while 1234 then 1243 shows the mismatch error and keeps the dialog
        // open.
        if (dialog.flags.contains(PinDialogFlag.INIT_PIN_CODE)) {

            String repeated = dialog.pinInput.getText().toString();
            Context context = dialog.getContext();
            // A detached fragment with no override context stops here.
            if (context == null) {
                return;
            }

            if (dialog.confirmPin != null) {
                // The repeat is not length-checked again, because it must equal the first entry,
                // which already passed the check.
                if (dialog.confirmPin.equals(repeated)) {

                    // Saved through the subclass's store, so the view or edit dialog picks the
                    // settings object; saveValue there also stamps both lock times.
                    dialog.getPinStore().saveValue(context, dialog.confirmPin);

                    dialog.notifySuccess();

                } else {

                    dialog.showError(dialog.isPasswordMode() ?
                            R.string.dialog_error_password_dont_match : R.string.dialog_error_pin_dont_match);
                }

            } else if (dialog.validateInput()) {

                dialog.getDialog().setTitle(context.getString(dialog.isPasswordMode() ?
                        R.string.confirm_password_title : R.string.confirm_pin_code_title));
                String text = context.getString(dialog.isPasswordMode() ?
                        R.string.confirm_password_message : R.string.confirm_pin_code_message);
                dialog.messageView.setText(text);
                dialog.messageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
                dialog.confirmPin = repeated;
                // Cleared so the repeat is typed into an empty field.
                dialog.pinInput.getText().clear();
                dialog.focusInput();
            }

        } else {

            // Outside set-up mode, a correct PIN is accepted in a single step.
            if (dialog.validateInput())
                dialog.notifySuccess();
        }
    }

    public final static int DEFAULT_FLAGS = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // Restores the first set-up entry saved by onSaveInstanceState, so a recreated dialog
        // resumes at the confirm step.
        if (savedInstanceState != null) {
            confirmPin = savedInstanceState.getString("confirmPinCode");
        }

        Bundle arguments = getArguments();
        // Reverses the bitmask from attachArguments by testing each flag's ordinal bit.
        int raw = arguments.getInt("flags");
        ArrayList<PinDialogFlag> flags = new ArrayList<>();
        for (PinDialogFlag flag : PinDialogFlag.values()) {
            if ((raw & (1 << flag.ordinal())) != 0) {
                flags.add(flag);
            }
        }

        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, hence the explicit
        // noneOf when no flags are set.
        this.flags = flags.isEmpty() ? EnumSet.noneOf(PinDialogFlag.class) : EnumSet.copyOf(flags);
        this.listener = arguments.getParcelable("listener");

        // requireContext goes through the overridden getContext, so the override context is used
        // when it is set.
        Context context = requireContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin_code, null);

        inputLayout = view.findViewById(R.id.pin_code_layout);
        messageView = view.findViewById(R.id.message);
        pinInput = view.findViewById(R.id.pin_code);

        String title;
        String message = null;
        boolean passwordMode = isPasswordMode();
        // Password mode turns the field into masked free text; otherwise the layout's own input
        // type is kept.
        if (passwordMode)
            pinInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        if (flags.contains(PinDialogFlag.INIT_PIN_CODE)) {

            // confirmPin can be non-null here only after a restore, so the confirm title and
            // message are shown again.
            if (confirmPin != null) {

                title = context.getString(passwordMode ? R.string.confirm_password_title : R.string.confirm_pin_code_title);
                message = context.getString(passwordMode ? R.string.confirm_password_message : R.string.confirm_pin_code_message);

            } else {

                title = passwordMode ? context.getString(R.string.set_password_title) : context.getString(R.string.set_pin_code_title);
                message = passwordMode ? context.getString(R.string.set_password_message) : context.getString(R.string.set_pin_code_message);
            }

        } else {

            // Entering an existing PIN shows a title only; the message stays null, so the message
            // view is hidden.
            title = passwordMode ? context.getString(R.string.enter_your_password_title) : context.getString(R.string.enter_your_pin_title);
        }

        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);

        return new AlertDialog.Builder(context)
                .setTitle(title).setView(view)
                .setPositiveButton(R.string.button_ok, OkButtonListener.INSTANCE)
                .setNegativeButton(R.string.button_cancel, new NegativeButtonListener(this))
                .setOnCancelListener(new CancelDismissListener(this))
                .create();
    }

    public static void onCancelClicked(PinCodeDialog dialog) {
        dialog.notifyCancel();
    }

    public static void onNegativeClicked(PinCodeDialog dialog) {
        dialog.notifyCancel();
    }

    /**
     * Dismisses the dialog first and then reports acceptance; without a context, the listener is
     * not called.
     */
    private void notifySuccess() {

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

        Context context = getContext();
        if (context != null) {
            listener.onAccepted(context, context);
        }
    }

    private boolean isPasswordMode() {
        return flags.contains(PinCodeDialog.PinDialogFlag.TEXT_PASSWORD);
    }

    /**
     * A cancel is reported only when a context is available.
     */
    private void notifyCancel() {

        Context context = getContext();
        if (context != null) {

            listener.onCancelled(context);
        }
    }

    private void focusInput() {

        Context context = getContext();
        if (context == null) {
            return;
        }
        // Requests focus and makes an implicit request for the soft keyboard, which the input
        // method may ignore.
        pinInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showError(@StringRes int messageId) {

        Context context = getContext();
        if (context != null) {
            inputLayout.setError(context.getString(messageId));
            // Selecting the whole entry lets the next keystrokes replace the wrong input.
            pinInput.selectAll();

            focusInput();
        }
    }

    private boolean validateInput() {

        String pinValue = pinInput.getText().toString();

        // Outside set-up mode, the entry is checked against the stored PIN. In set-up mode only
        // the length is checked, with a minimum of 4 characters, so 123 fails and 1234 passes.
        if (!flags.contains(PinDialogFlag.INIT_PIN_CODE) && (!getPinStore().matchesStoredValue(pinValue))) {
            showError(isPasswordMode() ? R.string.dialog_error_incorrect_password : R.string.dialog_error_incorrect_pin);
            return false;

        } else if (flags.contains(PinDialogFlag.INIT_PIN_CODE) && pinValue.length() < 4) {
            showError(isPasswordMode() ? R.string.dialog_error_password_min : R.string.dialog_error_pin_code_min);
            return false;
        }

        // Clears any earlier error text after a valid entry.
        inputLayout.setError("");
        return true;
    }

    // Prefers the context given at creation over the fragment's own
    @Override
    public final @Nullable Context getContext() {

        return overrideContext == null ? super.getContext() : overrideContext;
    }

    @Override
    public final Dialog getDialog() {

        // Returns the dialog built by show() when that path was used, so handleOk and
        // notifySuccess work in both paths.
        return dialog == null ? super.getDialog() : dialog;
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {

        // The cancel is reported to the listener after the fragment's own handling.
        super.onCancel(dialog);
        notifyCancel();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Setting the Button's own click listener replaces AlertDialog's handler, which would
            // dismiss the dialog after every click; this keeps the dialog open for error messages
            // and the confirm step.
            positiveButton.setOnClickListener(new ActionClickListener(this, 1));

        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {

        // Saved only during the confirm step; onCreateDialog reads it back.
        if (confirmPin != null)
            outState.putString("confirmPinCode", confirmPin);

        super.onSaveInstanceState(outState);
    }

    public final void show() {

        // Builds the dialog directly, with no saved state and outside any FragmentManager;
        // requireContext then depends on the override context from attachArguments, because the
        // fragment is not attached.
        AlertDialog dialog = (AlertDialog) onCreateDialog(null);
        dialog.show();
        // Kept so that getDialog returns it.
        this.dialog = dialog;

        // The button is swapped only after show(), as in onResume, so a click does not dismiss the
        // dialog.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ActionClickListener(this, 1));
    }
}
