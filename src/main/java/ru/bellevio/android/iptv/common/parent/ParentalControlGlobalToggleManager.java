/*
 * Keeps a global parental-control switch, stored by subclasses, in step with whether the view lock
 * has expired, and routes user changes through the PIN flow of ParentalControlBase. The
 * constructor registers the manager on the default shared preferences, so edits to the PIN or the
 * view lock time trigger refreshState; unregister stops this. Subclasses supply the storage and a
 * listening switch. applyEnabled asks for the PIN when needed, and its listener either applies the
 * flag or, on cancel, makes the host's manager refresh.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

public abstract class ParentalControlGlobalToggleManager
        extends ParentalControlBase<GlobalToggleHost>
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public ParentalControlGlobalToggleManager(GlobalToggleHost target, Context context) {

        super(target, context);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    public final void unregister() {

        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    protected final void applyEnabled(boolean enabled) {

        // The listener carries only the requested value; when a dialog is needed, it is parcelled
        // into that dialog's arguments.
        applyToggle(new ViewLockTimeSettings(context), enabled, new GlobalToggleListener(enabled));
    }

    protected final void refreshState() {

        // The stored state is made to mirror isExpired(). Example: the view lock has expired
        // (true) but the stored state is false, so true is stored. A null stored state is left
        // alone.
        boolean expired = new ViewLockTimeSettings(context).isExpired();
        Boolean stateOrNull = readStoredState();
        if (stateOrNull != null && stateOrNull != expired) {

            // Listening is turned off around the write, so the subclass's own change handling does
            // not react to this correction, and is turned back on afterwards.
            setListening(false);
            storeState(expired);
            setListening(true);
        }
    }

    protected abstract void setListening(boolean listening);

    protected abstract void storeState(boolean newState);

    protected abstract Boolean readStoredState();

    public final void toggle() {

        // Read stored state and invert it.
        Boolean state = readStoredState();
        // Null means there is no stored state yet, so nothing is written.
        if (state != null)
            storeState(!state);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        // Only changes to the PIN key and the view lock-time key matter; changes to the edit lock
        // time are ignored.
        if (ParentalControlSettings.VIEW_PIN_CODE_KEY.equals(key) || ParentalControlSettings.VIEW_LOCK_TIME_KEY.equals(key))
            refreshState();
    }

    private static class GlobalToggleListener implements PinCodeHelper.PinCodeDialogListener<GlobalToggleHost> {

        private final boolean enabled;

        public GlobalToggleListener(boolean enabled) {
            this.enabled = enabled;
        }

        public GlobalToggleListener(Parcel source) {
            // Decodes the int written by writeToParcel: 0 means false, any other value means true.
            this.enabled = source.readInt() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void onAccepted(GlobalToggleHost target, Context context) {
            new ViewLockTimeSettings(context).applyFlag(enabled);

            // When enabling while the edit lock has not expired, the edit timestamp is saved again
            // as well.
            if (enabled && !new EditLockTimeSettings(context).isExpired()) {

                new EditLockTimeSettings(context).saveTimestamp();
            }
        }

        @Override
        public void onCancelled(GlobalToggleHost target) {
            // Recheck stored state.
            target.getToggleManager().refreshState();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(enabled ? 1 : 0);
        }

        public static final Parcelable.Creator<GlobalToggleListener> CREATOR = new Parcelable.Creator<GlobalToggleListener>() {
            public GlobalToggleListener createFromParcel(Parcel source) {
                return new GlobalToggleListener(source);
            }

            public GlobalToggleListener[] newArray(int size) {
                return new GlobalToggleListener[size];
            }
        };
    }
}
