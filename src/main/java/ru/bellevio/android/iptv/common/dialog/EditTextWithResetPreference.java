/*
 * An editable text preference whose dialog gains a neutral reset button that sets the text back to
 * a default. The constructor reads the default once through the overridable readDefaultValue and
 * also registers it as the preference's own default value.
 */
package ru.bellevio.android.iptv.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.secuoia.player.R;

/**
 * Supports setting default preference via XML defaultValue attribute.
 */
public class EditTextWithResetPreference extends EditTextPreference {

    private String defaultValue;

    public EditTextWithResetPreference(Context context, AttributeSet set) {
        super(context, set);
        // readDefaultValue runs inside the constructor, so a subclass override runs before that
        // subclass's own fields are initialised.
        defaultValue = readDefaultValue(context, set);
        setDefaultValue(defaultValue);
    }

    static void resetToDefault(@NonNull EditTextWithResetPreference preference) {
        preference.setText(preference.defaultValue);
    }

    protected String readDefaultValue(Context context, AttributeSet set) {
        String value = set.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
        // A missing XML defaultValue attribute yields an empty string, so reset then clears the
        // text.
        return value == null ? "" : value;
    }

    @Override
    protected final void onPrepareDialogBuilder(@NonNull AlertDialog.Builder builder) {
        // Any click on the neutral button writes the stored default back through setText.
        builder.setNeutralButton(R.string.button_reset, (DialogInterface dialog, int which) -> resetToDefault(EditTextWithResetPreference.this));
    }
}
