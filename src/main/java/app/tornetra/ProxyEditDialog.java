/*
 * Shows a form for adding or editing one proxy entry: name, host, port, and a type picked from a
 * spinner. onCreateDialog builds the AlertDialog and, when arguments are present, fills the fields
 * from them. The text watchers recheck host and port as the user types. setupPositiveButton gives
 * the OK button SaveClickListener. That listener validates the fields, then inserts a new TorneTra
 * or updates the one with the given id through DatabaseTasks. If the saved proxy is the selected
 * one, it also writes its values to preferences through ProxyPrefs.
 */
package app.tornetra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import app.channel.dao.TorneTra;

import ru.bellevio.android.iptv.common.DialogShowListener;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public class ProxyEditDialog extends DialogFragment {

    /**
     * The views are looked up in onCreateDialog, and every other method here assumes that has
     * already run.
     */
    private EditText nameEdit;
    private EditText hostEdit;
    private EditText portEdit;
    private Spinner typeSpinner;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    /**
     * Kept so that saving can dismiss the dialog and setupPositiveButton can reach its buttons.
     */
    private AlertDialog alertDialog;

    /**
     * Must run after the dialog has been shown, because AlertDialog.getButton returns null before
     * then. Replacing the button's click listener means only SaveClickListener dismisses the
     * dialog, so a failed validation leaves it open. The bundle chooses insert when null and
     * update when it carries "_id". Focus moves down from the spinner to OK.
     */
    public static void setupPositiveButton(ProxyEditDialog dialog, Bundle bundle) {
        Button button = dialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialog.typeSpinner.setNextFocusDownId(button.getId());
        button.setOnClickListener(dialog.new SaveClickListener(bundle));
    }

    // Validating the form
    static String validateHost(ProxyEditDialog dialog, String host) {
        // The host error shows only for null or empty text, so any other string, even spaces,
        // passes. The host is returned unchanged either way, and the caller tests it again.
        if (TextUtils.isEmpty(host)) {
            dialog.hostLayout.setError(dialog.getString(R.string.dialog_udp_proxy_host_error));
        } else {
            dialog.hostLayout.setErrorEnabled(false);
        }
        return host;
    }

    /**
     * Returns the parsed port, or -1 when the text is not an integer or lies outside 0..65535. For
     * example, "70000" parses but fails the range test, while "abc" fails parsing and stays -1.
     * Zero is accepted. The error on portLayout is set or cleared to match.
     */
    static int validatePort(ProxyEditDialog proxyEditDialog, String portStr) {
        int port = -1;
        try {
            port = Integer.parseInt(portStr);
            proxyEditDialog.portLayout.setErrorEnabled(false);
        } catch (NumberFormatException nfe) {
            proxyEditDialog.portLayout.setError(proxyEditDialog.getString(R.string.dialog_udp_proxy_port_error));
        }

        // This test also catches the -1 left by a parse failure, so that case ends with the error
        // shown rather than cleared.
        if (port < 0 || port > 65535) {
            proxyEditDialog.portLayout.setError(proxyEditDialog.getString(R.string.dialog_udp_proxy_port_error));
            port = -1;
        } else {
            proxyEditDialog.portLayout.setErrorEnabled(false);
        }

        return port;
    }

    /**
     * Holds the dialog's arguments. Null selects an insert; otherwise the "_id" long picks the row
     * to update.
     */
    private final class SaveClickListener implements View.OnClickListener {
        Bundle arguments;

        public SaveClickListener(Bundle arguments) {
            this.arguments = arguments;
        }

        @Override
        public final void onClick(View view) {
            Context context = ProxyEditDialog.this.getContext();
            if (context == null) {
                return;
            }

            // "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is closed before
            // validation, whatever its outcome.
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

            String name = ProxyEditDialog.this.nameEdit.getText().toString();

            // The spinner position is stored as the proxy type, so type values follow the order of
            // the spinner entries.
            int type = ProxyEditDialog.this.typeSpinner.getSelectedItemPosition();
            String host = validateHost(ProxyEditDialog.this, ProxyEditDialog.this.hostEdit.getText().toString());
            int port = validatePort(ProxyEditDialog.this, ProxyEditDialog.this.portEdit.getText().toString());
            // An empty name is saved as null, and the proxy list then shows the host as the title.
            if (TextUtils.isEmpty(name)) {
                name = null;
            }

            // Both validators run before this test, so both fields show their errors together. On
            // failure nothing is saved and the dialog stays open.
            if (!TextUtils.isEmpty(host) && port != -1) {
                Bundle arguments = this.arguments;
                if (arguments == null) {
                    TorneTra proxy = new TorneTra();
                    proxy.setName(name);
                    proxy.setHost(host);
                    proxy.setPort(port);
                    proxy.setType(type);
                    // When DatabaseTasks hands this consumer a TorneTra, ProxySaveConsumer writes
                    // it to preferences as the selected proxy.
                    ProxySaveConsumer consumer = new ProxySaveConsumer(context);
                    DatabaseTasks tasks = new DatabaseTasks(context);
                    tasks.insertTorneTra(proxy, consumer);
                } else {
                    long id = arguments.getLong("_id");
                    TorneTra proxy = new TorneTra();
                    proxy.setId(id);
                    proxy.setName(name);
                    proxy.setHost(host);
                    proxy.setPort(port);
                    proxy.setType(type);
                    new DatabaseTasks(context).updateTorneTra(proxy);
                    // Only the stored copy of the selected proxy is refreshed. Editing any other
                    // row leaves the current selection untouched.
                    if (ProxyPrefs.getProxyId(context) == id) {
                        ProxyPrefs.saveProxy(context, id, host, port, type);
                    }
                }

                ProxyEditDialog.this.alertDialog.dismiss();

                return;
            }
        }
    }

    /**
     * One instance is attached per field. afterTextChanged picks the validator by the watched
     * view's id, so errors update as the user types.
     */
    private final class HostPortWatcher implements TextWatcher {
        View view;

        public HostPortWatcher(View v) {
            this.view = v;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.host) {
                validateHost(ProxyEditDialog.this, editable.toString());
            } else if (view.getId() == R.id.port) {
                validatePort(ProxyEditDialog.this, editable.toString());
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    // Creating the dialog

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_udp_proxy, null);
        nameEdit = view.findViewById(R.id.proxy_name);
        hostEdit = view.findViewById(R.id.host);
        portEdit = view.findViewById(R.id.port);
        typeSpinner = view.findViewById(R.id.proxy_type);
        hostLayout = view.findViewById(R.id.input_layout_proxy_host);
        portLayout = view.findViewById(R.id.input_layout_proxy_port);
        // The watchers are attached before the fields are filled, so the setText calls below
        // already validate the prefilled host and port.
        hostEdit.addTextChangedListener(new HostPortWatcher(hostEdit));
        portEdit.addTextChangedListener(new HostPortWatcher(portEdit));
        Bundle dialog_state = getArguments();
        if (dialog_state != null) {
            nameEdit.setText(dialog_state.getString("name"));
            hostEdit.setText(dialog_state.getString("host"));
            // getInt yields 0 when "port" is absent, and 0 passes validation as a legal port.
            portEdit.setText(String.valueOf(dialog_state.getInt("port")));

            typeSpinner.setSelection(dialog_state.getInt("type"));
        }

        int title = dialog_state == null ? R.string.dialog_new_udp_proxy_title : R.string.dialog_edit_udp_proxy_title;

        // The OK listener is null here because setupPositiveButton attaches the real handler
        // later. Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.button_ok, null)
                .setNegativeButton(R.string.button_cancel, null);

        alertDialog = builder.create();
        // The buttons can only be wired once the dialog is shown, so this fragment and its
        // arguments go to a show listener.
        alertDialog.setOnShowListener(new DialogShowListener(this, dialog_state, 1));

        return this.alertDialog;
    }
}
