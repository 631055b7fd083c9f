/*
 * A stateless singleton click handler. Clicking ends the whole process rather than only dismissing
 * the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

final public class ExitOnClickListener implements DialogInterface.OnClickListener {

	public static final ExitOnClickListener INSTANCE = new ExitOnClickListener();

	private ExitOnClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int e = EulaDialogFragment.DEFAULT_CODE;
		// System.exit stops the process with status -1, so no code after this call runs.
		System.exit(-1);
	}

}
