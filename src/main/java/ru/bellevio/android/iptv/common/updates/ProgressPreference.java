/*
 * A settings entry whose row is drawn from the preference_progress layout instead of the default
 * preference layout. Each of the three constructors, covering creation from code, from XML, and
 * from XML with a style attribute, sets that layout right after the superclass constructor, so the
 * row never uses another layout.
 */
package ru.bellevio.android.iptv.common.updates;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.secuoia.player.R;

public class ProgressPreference extends Preference
{
    public ProgressPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference_progress);
    }

    public ProgressPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_progress);
    }

    public ProgressPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_progress);
    }
}
