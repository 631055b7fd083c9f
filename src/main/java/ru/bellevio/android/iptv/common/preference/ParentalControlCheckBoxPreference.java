package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import ru.bellevio.android.iptv.common.parent.EditPinCodeDialog;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;

/**
 * Check box that asks for the parental control PIN to be set before it can be toggled. Once a PIN
 * exists, clicks toggle it directly.
 */
public class ParentalControlCheckBoxPreference extends CheckBoxPreference implements PinCodeHelper.PinCodeDialogListener {
    public ParentalControlCheckBoxPreference(Context context) {
        super(context);
    }

    public ParentalControlCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentalControlCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {

        Context context = getContext();

        // Without a stored PIN, the click opens the PIN dialog instead of toggling. The toggle
        // happens later in onAccepted.
        if (!ParentalControlSettings.viewSettings(context).hasValue()) {
            EditPinCodeDialog.createDialog(this, context, true).show();
        } else {
            super.onClick();
        }
    }

    @Override
    public void onAccepted(Object cookie, Context context) {
        // Performs the toggle deferred by onClick.
        super.onClick();
    }

    @Override
    public void onCancelled(Object cookie) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<ParentalControlCheckBoxPreference> CREATOR
            = new Parcelable.Creator<ParentalControlCheckBoxPreference>() {
        @Override
        public ParentalControlCheckBoxPreference createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public ParentalControlCheckBoxPreference[] newArray(int size) {
            return new ParentalControlCheckBoxPreference[0];
        }
    };
}
