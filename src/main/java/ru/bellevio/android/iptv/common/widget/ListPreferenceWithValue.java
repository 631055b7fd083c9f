/*
 * A list preference whose summary shows the entry for its current value, refreshed on binding and
 * on every setValue. A value not found among the entry values is logged as an "error_pref_value"
 * event carrying that value, and the first entry is shown instead.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import logging.Logger;

public class ListPreferenceWithValue extends ListPreference {

    public ListPreferenceWithValue(Context context) {
        super(context);
    }

    public ListPreferenceWithValue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CharSequence getCurrentEntry() {
        String value = getValue();
        int index = findIndexOfValue(value);
        if (index == -1) {
            Bundle payload = new Bundle();
            payload.putString("value", value);
            Logger.getInstance().logEvent("error_pref_value", payload);

            index = 0;
        }

        CharSequence result = getEntries()[index];
        return result;
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        setSummary(getCurrentEntry());
    }

    @Override
    public final void setValue(String value) {
        super.setValue(value);
        setSummary(getCurrentEntry());
    }
}
