/*
 * Empty OK handler; the AlertDialog itself dismisses after the click.
 */
package app.dialog;

import android.content.DialogInterface;

final class AboutDismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
