/*
 * A locale list preference that builds its entry names from the entry values through LocaleUtils
 * when the layout gives none, defaults to "default" and hands change handling to a
 * LocalePreferenceListener.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import settings.LocalePreferenceListener;

import ru.bellevio.android.iptv.common.util.LocaleUtils;

public class LocalePicker extends ListPreferenceWithValue {

    public static final int DEFAULT_INDEX = 0;

    private LocalePreferenceListener changeListener;

    public LocalePicker(Context context) {
        this(context, null);
    }

    public LocalePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getEntries() == null || getEntries().length == 0) {
            setEntries(LocaleUtils.getLocaleNames(context, getEntryValues()));
        }

        // "default" is the value LocaleUtils treats as no saved locale.
        setDefaultValue("default");
        changeListener = new LocalePreferenceListener(this, context);
        setOnPreferenceChangeListener(changeListener);
    }
}
