/*
 * A dialog preference that edits a persisted integer with a NumberPicker driven by the D-pad. The
 * constructor reads five styled attributes. When the dialog view is built, the picker's bounds
 * come from other shared-preference keys named by those attributes or from attribute defaults, and
 * the picker starts at the persisted value. A key listener on the dialog steps the value, and only
 * a positive close writes it back.
 */
package ru.bellevio.android.iptv.common.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.secuoia.player.R;

import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    private NumberPicker picker;
    private String valueKey;
    private String limitKey;
    private final int initialValue;
    private final int minValue;
    private final int defaultValue;

    public NumberPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the NumberPickerPreference styleable. Indices 2 and
        // 4 name preference keys, 1 and 3 give fallback upper and lower bounds of 5 and 0, and 0
        // gives the starting value, which defaults to the lower bound.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference, 0, 0);
        valueKey = a.getString(2);
        limitKey = a.getString(4);
        initialValue = a.getInt(1, 5);
        minValue = a.getInt(3, 0);
        defaultValue = a.getInt(0, minValue);
        a.recycle();
    }

    @Override
    protected View onCreateDialogView() {

        // With neither key set the range is minValue to initialValue, 0 to 5 by default; with
        // valueKey set, the maximum follows whatever integer that key currently stores.
        int max = valueKey != null ? getSharedPreferences().getInt(valueKey, initialValue) : initialValue;
        int min = limitKey != null ? getSharedPreferences().getInt(limitKey, minValue) : minValue;

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_number_picker, null);

        picker = (NumberPicker) dialogView.findViewById(R.id.number_picker);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(getPersistedInt(defaultValue));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        EditText input = (EditText) picker.findViewById(R.id.numberpicker_input);

        // Disable keyboard focus.
        // Up/down keys are used to adjust number value.
        input.setCursorVisible(false);
        input.setFocusable(false);
        input.setFocusableInTouchMode(false);

        return dialogView;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            persistInt(picker.getValue());
        }
    }

    /**
     * Handle up/down keys as dec/inc for number.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acting only on ACTION_DOWN gives one step per press rather than one for the
                // press and another for the release.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up moves to the next lower number and down to the next higher one;
                        // returning true consumes the key.
                        picker.setValue(picker.getValue() - 1);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        picker.setValue(picker.getValue() + 1);
                        return true;
                    default:
                        return false;
                }
            }
        });

    }
}
