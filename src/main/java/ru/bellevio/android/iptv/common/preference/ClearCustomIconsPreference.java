/*
 * Offers a confirm dialog whose positive answer runs DatabaseTasks.refreshChannels and shows a
 * done toast; a negative answer does nothing.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.util.ToastUtils;

public class ClearCustomIconsPreference extends DialogPreference {
	
	public ClearCustomIconsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// No widget layout.
		setWidgetLayoutResource(0);
	}
	
	@Override
    protected void onDialogClosed(boolean positiveResult) {
       	if (positiveResult) {
       		Context ctx = getContext();
       		// Both the refresh and the toast need a context, so a null one skips them without
       		// notice.
       		if (ctx != null) {
       			new DatabaseTasks(ctx).refreshChannels();
       			ToastUtils.showContextToast(ctx, R.string.preference_clear_custom_icons_done);
       		}
       	}
    }
}
