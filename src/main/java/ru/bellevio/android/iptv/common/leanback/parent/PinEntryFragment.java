/*
 * Builds a guided step with two actions: an editable field for the repeated PIN and a cancel
 * action. Clicking anything other than confirm closes the guided steps without setting a result.
 * On confirm, the entered text is compared with the first PIN held in the activity-scoped
 * TextViewModel, and a mismatch only shows a toast and keeps the step open for another try. A
 * match saves the PIN and clears the held text. It then either applies the request or schedules
 * the next lock, sets RESULT_OK and closes.
 */
package ru.bellevio.android.iptv.common.leanback.parent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProvider;

import com.secuoia.player.R;

import java.util.List;

import app.deferred.TextViewModel;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity.ParentalControlRequest;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.ToastUtils;

/**
 * Second step of setting a PIN: the PIN is entered again and, when it matches the one held in the
 * activity's TextViewModel, it is stored and the request is carried out.
 */
public class PinEntryFragment extends ParentalControlFragment {

    private static final int ACTION_CONFIRM = 0;
    private static final int ACTION_CANCEL = 1;

    @Override
    public final void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = requireContext();
        // Digits only, masked both while shown and while being edited.
        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_CONFIRM)
                .title(getString(R.string.leanback_confirm_pin_title))
                .descriptionEditable(true)
                .descriptionInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .descriptionEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_CANCEL)
                .title(getString(R.string.button_cancel))
                .build());
    }

    @Override
    public final void onGuidedActionClicked(GuidedAction action) {
        // Cancel, or any other action that is not confirm, closes the steps with no result set.
        if (action.getId() != ACTION_CONFIRM) {
            finishGuidedStepSupportFragments();
            return;
        }

        // The view model is scoped to the activity, so the PIN from the first step is visible
        // here.
        TextViewModel viewModel = new ViewModelProvider(requireActivity()).get(TextViewModel.class);
        String pin = getActionText(action);
        // A held value of null also counts as a mismatch, for example after an earlier match has
        // cleared it.
        if (viewModel.text == null || !viewModel.text.equals(pin)) {
            ToastUtils.showContextToast(requireContext(), R.string.leanback_pin_mismatch);
            return;
        }

        Context context = requireContext();
        // Saving the PIN restarts both lock times, so the request goes through without asking again.
        ParentalControlSettings.editSettings(context).saveValue(context, pin);
        // Cleared so a later confirm cannot match unless a first step sets the PIN again.
        viewModel.text = null;

        // The arguments must hold the request under "request". An editable request is applied; any
        // other only reschedules the lock.
        ParentalControlRequest request = getArguments().getParcelable("request");
        if (request.isEditable()) {
            applyRequest();
        } else {
            ParentalControlSettings.viewSettings(context).scheduleNext();
        }

        // The result is set before finishing, so ParentalControlContract reports true.
        requireActivity().setResult(Activity.RESULT_OK);
        finishGuidedStepSupportFragments();
    }
}
