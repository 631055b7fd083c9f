/*
 * Empty cancel handler; the dialog dismisses itself after the click.
 */
package app.dialog;

import android.content.DialogInterface;

final class ProxyCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
