/*
 * A reset-capable text preference whose default, and so its reset target, is the user agent that
 * Preferences reports instead of the XML attribute.
 */
package ru.bellevio.android.iptv.common.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import ru.bellevio.android.iptv.common.util.Preferences;

public class UserAgentPreference extends EditTextWithResetPreference {
    public UserAgentPreference(Context context, AttributeSet set) {
        super(context, set);
    }

    @NonNull
    @Override
    protected final String readDefaultValue(Context context, AttributeSet set) {
        // This runs from the superclass constructor, so it must not use fields of this class.
        return Preferences.getInstance(context).getUserAgent();
    }
}
