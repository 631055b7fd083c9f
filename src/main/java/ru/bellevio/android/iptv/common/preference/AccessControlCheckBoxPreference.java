/*
 * Gates a checkbox toggle behind an access-control PIN dialog. On click it asks
 * AccessControlPinLock whether a value is stored. When none is, it opens the dialog from
 * AccessControlDialog.create2 with this preference as its listener instead of toggling; when one
 * is, it toggles at once. onAccepted performs the deferred toggle through the superclass click,
 * while onCancelled leaves the checked state untouched.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import parentcontrol.AccessControlDialog;
import parentcontrol.AccessControlPinLock;

import ru.bellevio.android.iptv.common.parent.PinCodeHelper;

public class AccessControlCheckBoxPreference extends CheckBoxPreference implements PinCodeHelper.PinCodeDialogListener {
    public AccessControlCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AccessControlCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {

        Context context = getContext();

        if (!AccessControlPinLock.create(context).hasValue()) {
            AccessControlDialog.create2(this, context, true).show();
        } else {
            super.onClick();
        }
    }

    @Override
    public void onAccepted(Object cookie, Context context) {
        // Goes straight to the superclass click and skips the lock check in this class's own
        // onClick, so accepting the dialog cannot reopen it.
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

    public static final Parcelable.Creator<AccessControlCheckBoxPreference> CREATOR
            = new Parcelable.Creator<AccessControlCheckBoxPreference>() {
        @Override
        public AccessControlCheckBoxPreference createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public AccessControlCheckBoxPreference[] newArray(int size) {
            return new AccessControlCheckBoxPreference[0];
        }
    };
}
