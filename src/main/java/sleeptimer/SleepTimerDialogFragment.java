/*
 * Shows a dialog with an hour picker (0 to 23) and a minute picker in 5-minute steps (0 to 55).
 * Both are preset from the time left on SleepTimer, or from 30 minutes when that reads zero.
 * Picker changes update the hours and minutes fields. startTimer starts SleepTimer with their
 * total in minutes and dismisses the dialog. Key handling and touch-to-dismiss are left to
 * DialogKeyListener and TouchDismissListener.
 */
package sleeptimer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.playlist.ActionDispatcher;

import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.Objects;

import ru.bellevio.android.iptv.common.FragmentClickListener2;
import ru.bellevio.android.iptv.common.leanback.ActionClickListener;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.widget.SelectableNumberPicker;

public class SleepTimerDialogFragment extends DialogFragment {
    public static final int UNSET = 0;
    private int hours;
    /**
     * Holds real minutes, not a picker index; setMinutes multiplies the index by 5.
     */
    private int minutes;

    /**
     * Picker values run from 0 to count, each labelled i * pickerDisplayedStep plus the suffix;
     * count 11 with step 5 gives 12 labels, from 0 to 55.
     */
    private void setupPicker(SelectableNumberPicker selectableNumberPicker, int count, int pickerDisplayedStep, String string) {
        selectableNumberPicker.setMaxValue(count);
        selectableNumberPicker.setMinValue(0);
        ArrayList arrayList = new ArrayList(count);
        for (int i = 0; i <= count; i++) {
            arrayList.add((i * pickerDisplayedStep) + string);
        }
        selectableNumberPicker.setDisplayedValues((String[]) arrayList.toArray(new String[0]));
        selectableNumberPicker.setFocusable(true);
        // The picker's inner text field is made unfocusable and shows no cursor, so D-pad focus
        // stays on the picker itself.
        EditText editText = (EditText) selectableNumberPicker.findViewById(R.id.numberpicker_input);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    @SuppressLint({"InflateParams"})
    @NonNull
    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context requireActivity = requireActivity();
        View inflate = ((LayoutInflater) requireActivity.getSystemService("layout_inflater")).inflate(R.layout.dialog_sleep_timer, (ViewGroup) null);
        SelectableNumberPicker selectableNumberPicker = (SelectableNumberPicker) inflate.findViewById(R.id.hours_picker);
        SelectableNumberPicker selectableNumberPicker2 = (SelectableNumberPicker) inflate.findViewById(R.id.minutes_picker);
        setupPicker(selectableNumberPicker, 23, 1, getString(R.string.hour_abbr));
        setupPicker(selectableNumberPicker2, 11, 5, getString(R.string.minute_abbr));
        long remainingSeconds = SleepTimer.instance.getRemainingSeconds();
        // Zero falls back to 1800 seconds, that is 30 minutes.
        if (remainingSeconds == 0) {
            remainingSeconds = 1800;
        }
        // Example: 5400 seconds is 90 minutes, giving 1 hour and 30 minutes.
        long totalMinutes = remainingSeconds / 60;
        int hourCount = (int) (totalMinutes / 60);
        int minuteCount = (int) (totalMinutes % 60);
        // Until the picker changes, this keeps the unrounded minutes, so 29 stays 29 while the
        // picker shows 30.
        this.minutes = minuteCount;
        if (minuteCount > 0) {
            // the minutes picker moves in steps of 5 minutes
            int round = Math.round(minuteCount / 5.0f);
            // Index 12 is past the last index, 11, so it carries into the hours: 1 h 58 min
            // becomes 2 h 0 min.
            if (round == 12) {
                hourCount++;
                round = 0;
                this.minutes = 0;
            }
            selectableNumberPicker2.setValue(round);
        }
        this.hours = hourCount;
        // Pickers start at their minimum of 0, so only nonzero values are set.
        if (hourCount > 0) {
            selectableNumberPicker.setValue(this.hours);
        }
        // The hour picker's index equals the hour count, since its step is 1.
        selectableNumberPicker.setOnValueChangedListener((picker, oldValue, newValue) -> setHours(this, newValue));
        selectableNumberPicker2.setOnValueChangedListener(new ActionDispatcher(this, 3));
        // Any touch on the content view dismisses the dialog.
        inflate.setOnTouchListener(new TouchDismissListener(this));
        Button button = (Button) inflate.findViewById(R.id.start_button);
        TintUtils.setSelectableBackground(button);
        button.setOnClickListener(new FragmentClickListener2(this, 1));
        Button button2 = (Button) inflate.findViewById(R.id.stop_button);
        TintUtils.setSelectableBackground(button2);
        button2.setOnClickListener(new ActionClickListener(this, 3));
        Dialog dialog = new Dialog(requireActivity, R.style.NotCloseableTransparentDialog);
        dialog.setContentView(inflate);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    public static void setMinutes(SleepTimerDialogFragment sleepTimerDialogFragment, int index) {
        // Example: index 6 gives 30 minutes.
        sleepTimerDialogFragment.minutes = index * 5;
    }

    public static void setHours(SleepTimerDialogFragment sleepTimerDialogFragment, int hours) {
        sleepTimerDialogFragment.hours = hours;
    }

    public static void startTimer(SleepTimerDialogFragment sleepTimerDialogFragment) {
        Objects.requireNonNull(sleepTimerDialogFragment);
        // Example: 1 hour and 30 minutes starts the timer for 90 minutes.
        SleepTimer.instance.start((sleepTimerDialogFragment.hours * 60) + sleepTimerDialogFragment.minutes);
        // Allowing state loss lets this dismiss even after the fragment's state has been saved.
        sleepTimerDialogFragment.dismissAllowingStateLoss();
    }
}
