/*
 * Lets the user adjust aspect ratio, brightness, picture scale and clock format with four seek
 * bars. onAttach looks up a VideoSettings and a BrightnessControl through ComponentRegistry.
 * onCreateDialog wires up the bars, then refreshValues loads the current values into the bars and
 * labels. User drags pass through ProgressListener into the click methods, which turn bar
 * positions into setting values, write them to the source and update the labels.
 */
package player.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.playback2.StreamSettings.AspectRatio;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.ComponentRegistry;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public class VideoSettingsDialog extends DialogFragment {

    /**
     * Each of the four listeners forwards only user-made changes to its click method.
     */
    private final SeekBar.OnSeekBarChangeListener aspectRatioListener = new ProgressListener() {
        @Override
        void onUserProgress(int progress) {
            clickAspectRatioSettingsItem(progress);
        }
    };

    private final SeekBar.OnSeekBarChangeListener brightnessListener = new ProgressListener() {
        @Override
        void onUserProgress(int progress) {
            clickBrightnessSettingsItem(progress);
        }
    };

    private final SeekBar.OnSeekBarChangeListener scaleListener = new ProgressListener() {
        @Override
        void onUserProgress(int progress) {
            clickScaleSettingsItem(progress);
        }
    };

    private final SeekBar.OnSeekBarChangeListener clockListener = new ProgressListener() {
        @Override
        void onUserProgress(int progress) {
            clickClockSettingsItem(progress);
        }
    };

    private SeekBar aspectRatioBar;
    private SeekBar brightnessBar;

    private SeekBar scaleBar;
    private SeekBar clockBar;

    private TextView aspectRatioValue;

    private TextView brightnessValue;

    private TextView scaleValue;

    private TextView clockValue;

    private VideoSettings settingsSource;
    private BrightnessControl brightnessControl;

    private abstract static class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Ignoring changes where fromUser is false keeps the setProgress calls in refreshValues
         * from being treated as edits and written back to the settings.
         */
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                onUserProgress(progress);
            }
        }

        abstract void onUserProgress(int progress);

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {}
    }

    private void refreshValues() {
        // A null aspect ratio leaves its bar and label as they are.
        AspectRatio aspectRatio = settingsSource.getAspectRatio();
        if (aspectRatio != null) {
            Context ctx = getContext();
            if (ctx != null) {
                aspectRatioValue.setText(getString(R.string.aspect_ratio) + ": "
                        + aspectRatio.getLabel(ctx));
            }
            // The bar position is the enum ordinal, which matches the maximum set in
            // onCreateDialog.
            aspectRatioBar.setProgress(aspectRatio.ordinal());
        }

        int visibility;
        // With automatic brightness the bar and label are hidden and not refreshed.
        if (brightnessControl.isBrightnessAuto()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
            // Brightness is a fraction scaled to whole percent, and the bar sits one below it: 0.5
            // gives 50% and progress 49, so bar position 0 stands for 1%.
            int progress = (int)(brightnessControl.getBrightness() * 100);
            updateBrightnessText(progress);
            brightnessBar.setProgress(progress - 1);
        }

        brightnessBar.setVisibility(visibility);
        brightnessValue.setVisibility(visibility);

        int scale = settingsSource.getScale();
        updateScaleText(scale);
        // Scale percent is stored with an offset of 50: scale 100 sits at progress 50, and
        // progress 0 means 50%.
        scaleBar.setProgress(scale - 50);

        Preferences.ClockMode clockFormat = settingsSource.getClockFormat();
        updateClockText(clockFormat);
        clockBar.setProgress(clockFormat.ordinal());
    }

    private void updateBrightnessText(int value) {
        brightnessValue.setText(getString(R.string.brightness) + ": " + DialogUtils.formatPercent(value));
    }

    private void updateClockText(Preferences.ClockMode value) {
        Context ctx = getContext();
        if (ctx != null) {
            clockValue.setText(getString(R.string.preference_show_clock) + ": " + value.getTitle(ctx));
        }
    }

    private void updateScaleText(int value) {
        scaleValue.setText(getString(R.string.scale) + ": " + DialogUtils.formatPercent(value));
    }

    private void clickScaleSettingsItem(int value) {
        // Reverses the offset used in refreshValues: bar position 30 sets scale 80.
        int scale = value + 50;
        settingsSource.setScale(scale);
        updateScaleText(scale);
    }

    private void clickAspectRatioSettingsItem(int value) {
        // The bar position indexes the enum values in declaration order, which relies on the bar
        // maximum set in onCreateDialog.
        AspectRatio aspectRatio = AspectRatio.values()[value];
        settingsSource.setAspectRatio(aspectRatio);
        // Re-reads every setting rather than just this label, so all rows show what the source
        // holds after the change.
        refreshValues();
    }

    private void clickBrightnessSettingsItem(int value) {
        // Position 49 sets brightness 0.50 and label 50%; the +1 keeps brightness above zero at
        // the bottom of the bar.
        brightnessControl.setBrightness((value + 1) / 100f);
        updateBrightnessText(value + 1);
    }

    private void clickClockSettingsItem(int value) {
        // As with aspect ratio, the position indexes the ClockMode values in declaration order.
        Preferences.ClockMode clockMode = Preferences.ClockMode.values()[value];
        settingsSource.setClockFormat(clockMode);
        updateClockText(clockMode);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Both lookups happen here because refreshValues in onCreateDialog needs them, and a
        // fragment is attached before its dialog is created.
        settingsSource = ComponentRegistry.lookupForFragment(this, VideoSettings.class);
        brightnessControl = ComponentRegistry.lookupForFragment(this, BrightnessControl.class);
    }

    @Override
    @NonNull
    @SuppressLint("InflateParams")
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_video_player_settings, null);

        aspectRatioBar = view.findViewById(R.id.aspect_ratio);
        // Only the aspect ratio and clock bars get a maximum here, one less than the number of
        // enum values; the scale and brightness bars keep their configured range.
        aspectRatioBar.setMax(AspectRatio.values().length - 1);
        aspectRatioBar.setOnSeekBarChangeListener(aspectRatioListener);
        aspectRatioValue = view.findViewById(R.id.aspect_ratio_value);

        brightnessBar = view.findViewById(R.id.brightness);
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        brightnessValue = view.findViewById(R.id.brightness_value);

        scaleBar = view.findViewById(R.id.scale);
        scaleBar.setOnSeekBarChangeListener(scaleListener);
        scaleValue = view.findViewById(R.id.scale_value);

        clockBar = view.findViewById(R.id.clock);
        clockBar.setMax(Preferences.ClockMode.values().length - 1);
        clockBar.setOnSeekBarChangeListener(clockListener);
        clockValue = view.findViewById(R.id.clock_value);

        // Loading values after the listeners are set does no harm, because the listeners ignore
        // changes not made by the user.
        refreshValues();

        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialog);
        dialog.setContentView(view);

        return dialog;
    }

    public interface VideoSettings {
        /**
         * May return null, which makes refreshValues skip the aspect ratio row.
         */
        @Nullable
        AspectRatio getAspectRatio();
        void setAspectRatio(@NonNull AspectRatio value);

        int getScale();
        void setScale(int value);

        @NonNull
        Preferences.ClockMode getClockFormat();
        void setClockFormat(@NonNull Preferences.ClockMode format);
    }

    /**
     * Brightness is a fraction, which the dialog maps to whole percent for its bar and label.
     */
    public interface BrightnessControl {
        boolean isBrightnessAuto();
        float getBrightness();
        void setBrightness(float value);
    }
}
