/*
 * Builds the About dialog: it inflates a layout, fills it with the app's icon, label and version
 * from AppInfo, and sets up three link-bearing text views before wrapping them in an AlertDialog
 * with one OK button. Which optional rows appear depends on the application object: the
 * pro-version row shows only when isFreeVersion() is true, and the translators row hides itself
 * when its layout text is empty. Each TextView holding clickable text needs LinkMovementMethod
 * set, or its spans render but ignore taps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

import config.Settings;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.util.AppInfo;
import ru.bellevio.android.iptv.common.util.UrlHelper;

public class AboutDialogFragment extends DialogFragment {
	@NonNull
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// requireContext throws IllegalStateException when the fragment is not attached, so the
		// dialog can only be built while attached.
		final Context themedContext = requireContext();
		final AppInfo info = new AppInfo(themedContext);

		final IptvApplication app = IptvApplication.fromActivity(requireActivity());
		// showLicense is the inverse of the free flag: a free build shows the pro-version row and
		// a paid build hides it.
		final boolean showLicense = !app.isFreeVersion();

		final LayoutInflater inflater = LayoutInflater.from(themedContext);
		// With a null root, layout params on the root of dialog_about are not applied; the
		// AlertDialog supplies the parent through setView.
		final View view = inflater.inflate(R.layout.dialog_about, null);
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(info.getIcon());
		((TextView) view.findViewById(R.id.app_name)).setText(info.getLabel());
		((TextView) view.findViewById(R.id.app_version))
				.setText(String.format(getString(R.string.dialog_about_version), info.getVersionName()));

		// The translators text comes only from the layout; when it is empty (length 0), GONE
		// removes the row so it takes no space.
		final TextView tTranslators = view.findViewById(R.id.translators);
		if (tTranslators.getText().length() == 0)
			tTranslators.setVisibility(View.GONE);

		final TextView tProVersion = view.findViewById(R.id.pro_version);
		if (!showLicense) {
			String url = Settings.proVersionUrl;
			tProVersion.setText(UrlHelper.htmlToText(getString(R.string.dialog_about_pro_version)));
			tProVersion.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tProVersion.setVisibility(View.GONE);
		}

		TextView tContacts = view.findViewById(R.id.contacts);
		// The contact HTML is formatted with the debug info first, then passed through
		// app.transform, and only then converted to styled text, so transform sees raw markup.
		String tttt = getString(R.string.dialog_about_contacts, info.getDebugInfo());
		String transform = app.transform(tttt);
		tContacts.setText(UrlHelper.htmlToText(transform));
		tContacts.setMovementMethod(LinkMovementMethod.getInstance());

		final TextView tLicenses = view.findViewById(R.id.licenses);
		final SpannableStringBuilder span = new SpannableStringBuilder();
		span.append(getString(R.string.open_source_licenses));
		// The span covers indices 0 to length, so the whole label is clickable;
		// EXCLUSIVE_EXCLUSIVE keeps text appended later at either end outside the link.
		span.setSpan(new LicensesLinkSpan(this), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tLicenses.setText(span);
		tLicenses.setMovementMethod(LinkMovementMethod.getInstance());

		// The OK listener does nothing itself; the AlertDialog dismisses on the button click.
		return new AlertDialog.Builder(themedContext)
				.setTitle(R.string.menu_about)
				.setView(view)
				.setPositiveButton(R.string.button_ok, new AboutDismissListener())
				.create();
	}

}
