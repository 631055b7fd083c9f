/*
 * Guided-step dialog that puts a ParentalControlRequest behind a PIN. onCreate reads the request
 * and an activity-scoped TextViewModel before the base class builds the actions. onCreateActions
 * then offers a set-PIN step, an enter-PIN step or a direct apply step, depending on whether the
 * chosen TimedPreference has a value and whether it has expired, and always adds a cancel step.
 * onGuidedActionClicked routes by action id. Applying runs request.apply and finishes with
 * RESULT_OK, and a correct PIN does the same or renews the view timer. A new PIN of at least four
 * characters goes into the view model and on to PinEntryFragment.
 */
package ru.bellevio.android.iptv.common.leanback.parent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import androidx.lifecycle.ViewModelProvider;

import com.secuoia.player.R;

import app.action.ActionCodes;

import java.util.List;

import app.deferred.TextViewModel;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity.ParentalControlRequest;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.TimedPreference;
import ru.bellevio.android.iptv.common.util.ToastUtils;

public class ParentalControlFragment extends GuidedStepSupportFragment {

    /**
     * Set from the "request" argument in onCreate; every other method reads it.
     */
    private ParentalControlRequest request;
    private TextViewModel viewModel;
    /**
     * Only assigned for the set-PIN action and null otherwise, so the guards in expandAction and
     * onGuidedActionEditedAndProceed affect only that action.
     */
    private GuidedAction pinAction;

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

        String title = request.getTitle();

        // Unlock requests are always enabled and never editable, so they get unlock wording; edit
        // requests get remove wording when enabled and add wording when not.
        if (request.isEnabled()) {
            if (request.isEditable()) {
                return new GuidanceStylist.Guidance(title, getString(R.string.channel_option_remove_from_parentalcontrol),
                        "", null);
            } else {
                return new GuidanceStylist.Guidance(title, getString(R.string.channel_option_unlock_from_parentalcontrol),
                        "", null);
            }
        } else {
            return new GuidanceStylist.Guidance(title, getString(R.string.channel_option_add_to_parentalcontrol),
                    "", null);
        }
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        int actionCode = (int) action.getId();

        // Ids outside the range of ActionCodes.values(5) are ignored rather than indexed.
        if (actionCode < 0 || actionCode >= ActionCodes.values(5).length)
            return;

        switch(ActionCodes.ordinal(ActionCodes.values(5)[actionCode])) {
            case 0: // apply
                applyRequest();

                requireActivity().setResult(Activity.RESULT_OK);
                finishGuidedStepSupportFragments();
                break;
            case 1: // cancel
                finishGuidedStepSupportFragments();
                break;
            case 2: // confirm pin
                String text = getActionText(action);
                TimedPreference settings =
                    ParentalControlSettings.editSettings(requireContext());

                boolean ok = true;

                // On a mismatch, a long toast and then a context toast are shown and the dialog
                // stays open; on a match, scheduleNext is called on the edit settings.
                if (!settings.matchesStoredValue(text)) {
                    Toast.makeText(getActivity(), R.string.dialog_error_incorrect_password,
                            Toast.LENGTH_LONG).show();

                    ok = false;
                } else {
                    settings.scheduleNext();
                }

                if (!ok) {
                    ToastUtils.showContextToast(requireContext(),
                            R.string.dialog_error_incorrect_pin);
                    return;
                }

                // Unlock requests have an empty apply, so for them the view settings get
                // scheduleNext instead.
                if (request.isEditable()) {
                    applyRequest();
                } else {
                    ParentalControlSettings.viewSettings(getContext()).scheduleNext();
                }

                requireActivity().setResult(Activity.RESULT_OK);
                finishGuidedStepSupportFragments();
                break;
            case 3: // set pin
                text = getActionText(action);
                // For example, "123" is rejected and the stored text is cleared, while "1234" is
                // accepted. Clearing it keeps the expand and proceed guards holding the user on
                // this action.
                if (text.length() < 4) {
                    viewModel.text = null;
                    ToastUtils.showContextToast(requireContext(), R.string.dialog_error_pin_code_min);
                    return;
                }

                // The view model belongs to the activity, so any fragment of that activity asking
                // for TextViewModel sees this text.
                viewModel.text = text;
                final PinEntryFragment pinEntry = new PinEntryFragment();
                // Passing the same arguments hands the same request to the next step.
                pinEntry.setArguments(getArguments());

                GuidedStepSupportFragment.add(getFragmentManager(), pinEntry);
                break;
        }
    }

    protected final String getActionText(GuidedAction action) {
        CharSequence text = action.getDescription();
        // A missing description becomes an empty string, which fails the four-character minimum
        // and is what matchesStoredValue receives.
        return text != null ? String.valueOf(text) : "";
    }

    @Override
    public final void expandAction(GuidedAction action, boolean withTransition) {
        // the new pin action does not expand until an accepted pin has been entered
        if (action == pinAction && viewModel.text == null) {
            return;
        }
        super.expandAction(action, withTransition);
    }

    protected final String getTitle() {
        return request.getTitle();
    }

    protected final void applyRequest() {
        request.apply(requireContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the base class builds the actions there and
        // onCreateActions reads request.
        request = getArguments().getParcelable("request");
        viewModel = new ViewModelProvider(requireActivity()).get(TextViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final GuidedActionsStylist onCreateActionsStylist() {
        // Supplies the stylist that handles editable descriptions, used by both PIN-entry actions.
        return new EditableActionsStylist();
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

        Context context = requireContext();
        // This local shadows the field; only the set-PIN branch copies it into the field.
        GuidedAction pinAction;

        // Edit requests check the edit PIN settings and unlock requests the view ones.
        TimedPreference settings = request.isEditable()
            ? ParentalControlSettings.editSettings(context)
            : ParentalControlSettings.viewSettings(context);

        // No stored PIN: id 3 asks for a new numeric PIN in password style, and hasNext marks it
        // as leading to a further step.
        if (!settings.hasValue()) {
            pinAction = new GuidedAction.Builder(context)
                    .id(3)
                    .title(getString(R.string.set_pin_code_title))
                    .descriptionEditable(true)
                    .descriptionInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                    .descriptionEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                    .hasNext(true)
                    .build();
            this.pinAction = pinAction;
        } else {
            // A PIN is stored but expired: id 2 asks for it again.
            if (settings.isExpired()) {
                pinAction = new GuidedAction.Builder(context)
                        .id(2)
                        .title(getString(R.string.enter_your_pin_title))
                        .descriptionEditable(true)
                        .descriptionInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                        .descriptionEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                        .build();
            } else {
                // The PIN is still valid: id 0 applies directly, worded by the request's current
                // state.
                int titleId = request.isEnabled()
                        ? R.string.channel_option_remove_from_parentalcontrol
                        : R.string.channel_option_add_to_parentalcontrol;

                pinAction = new GuidedAction.Builder(context)
                        .id(0)
                        .title(getString(titleId))
                        .build();
            }
        }

        actions.add(pinAction);

        actions.add(new GuidedAction.Builder(context)
                .id(1)
                .title(getString(R.string.button_cancel)).build());
    }

    @Override
    public final long onGuidedActionEditedAndProceed(GuidedAction action) {
        if (action == pinAction) {
            if (viewModel.text == null) {
                // While no accepted PIN is in the view model, focus stays on the set-PIN action
                // instead of moving on.
                return GuidedAction.ACTION_ID_CURRENT;
            }
        }
        return super.onGuidedActionEditedAndProceed(action);
    }
}
