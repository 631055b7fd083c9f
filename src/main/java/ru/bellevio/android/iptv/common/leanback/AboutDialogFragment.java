package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import launcher.PlayerLauncher;

import java.util.List;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.LicensesActivity;
import ru.bellevio.android.iptv.common.util.AppInfo;
import ru.bellevio.android.iptv.common.util.UrlHelper;

public class AboutDialogFragment extends GuidedStepSupportFragment {

    @Override
    public final void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = requireContext();
        actions.add(new GuidedAction.Builder(context)
                .id(BUTTON_OK)
                .title(getString(R.string.button_ok))
                .build());

        IptvApplication iptvApplication = IptvApplication.fromActivity(requireActivity());

        // Buy is added only in the free version, so the list holds either two or three actions.
        if (iptvApplication.isFreeVersion())
            actions.add(new GuidedAction.Builder(context)
                    .id(BUTTON_BUY)
                    .title(getString(R.string.button_buy))
                    .build());

        actions.add(new GuidedAction.Builder(context)
                .id(BUTTON_LICENSES)
                .title(getString(R.string.open_source_licenses))
                .build());
    }

    @NonNull
    @Override
    public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        Context context = requireContext();
        AppInfo appInfo = new AppInfo(context);
        String version = String.format(getString(R.string.dialog_about_version), appInfo.getVersionName());
        String copyright = getString(R.string.dialog_about_copyright);
        // The contact string is formatted with the app's debug info and then converted from HTML
        // to displayable text.
        CharSequence contacts = UrlHelper.htmlToText(getString(R.string.dialog_about_contacts, appInfo.getDebugInfo()));
        String licenses = getString(R.string.open_source_licenses);

        StringBuilder descriptionBuilder = new StringBuilder();

        // Each block ends with a space and a blank line, which separates the sections in the
        // description view.
        descriptionBuilder.append(version).append(" \n\n");
        descriptionBuilder.append(copyright).append(" \n\n");

        IptvApplication iptvApplication = IptvApplication.fromActivity(requireActivity());
        if (iptvApplication.isFreeVersion()) {
            // The pro-version text goes through the application's transform before the HTML
            // conversion.
            CharSequence pro = UrlHelper.htmlToText(iptvApplication.transform(getString(R.string.dialog_about_pro_version)));
            descriptionBuilder.append(pro).append(" \n\n");
        }

        descriptionBuilder.append(contacts).append(" \n\n");

        // An empty breadcrumb leaves only the title, description and icon.
        return new GuidanceStylist.Guidance(appInfo.getLabel(), descriptionBuilder.toString(), "", appInfo.getIcon());
    }

    @Override
    public final void onGuidedActionClicked(GuidedAction action) {
        // Action ids are the int constants below, so the long id is narrowed for the switch; an
        // unknown id does nothing.
        switch ((int) action.getId()) {
            case BUTTON_OK:
                NavHostFragment.findNavController(this).navigateUp();
                break;
            case BUTTON_BUY:
                PlayerLauncher.openPackage(requireActivity(), "ru.bellevio.android.iptv.pro");
                break;
            case BUTTON_LICENSES:
                startActivity(new Intent(requireActivity(), LicensesActivity.class));
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Fixes the description view at twenty lines to give the several blocks room; by onStart
        // the guidance views exist.
        getGuidanceStylist().getDescriptionView().setLines(20);
    }

    /**
     * Guided action ids: OK is 0, Buy 1 and licenses 2. They must stay distinct for the switch in
     * onGuidedActionClicked.
     */
    private static final int BUTTON_BUY = 1;
    private static final int BUTTON_OK = 0;
    private static final int BUTTON_LICENSES = 2;
}
