/*
 * A clickable span over the About dialog's licenses text. A tap starts LicensesActivity, using the
 * fragment's current activity as the Intent's context.
 */
package app.dialog;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import ru.bellevio.android.iptv.common.LicensesActivity;

final class LicensesLinkSpan extends ClickableSpan {

	final AboutDialogFragment fragment;

	LicensesLinkSpan(AboutDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(fragment.getActivity(), LicensesActivity.class);
		// Starting through the fragment requires it to still be attached when the span is tapped.
		fragment.startActivity(intent);
	}
}
