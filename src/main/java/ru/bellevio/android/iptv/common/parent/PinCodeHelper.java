/*
 * Static helpers that put PIN prompts in front of preference screens, plus the
 * PinCodeDialogListener contract that every PIN dialog here reports to. initPinPreference titles
 * the PIN preference according to whether a PIN exists. lockPreference and lockAccessPreference
 * install a locker as the click listener only when a PIN or an access lock is set. A locker
 * consumes the first click and shows its PIN dialog with itself as the listener; on acceptance it
 * replays the click on the list row, flagged so the replay passes through to the preference's
 * normal handling.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.secuoia.player.R;

import parentcontrol.AccessControlDialog;
import parentcontrol.AccessControlPinLock;

@SuppressWarnings("unchecked")
public final class PinCodeHelper {

    /**
     * Shared no-op listener; its CREATOR hands back this same instance when unparcelled.
     */
    public static final EmptyListener EMPTY_LISTENER = new EmptyListener();

    /**
     * Parcelable so it can be stored in PinCodeDialog's arguments bundle.
     */
    public interface PinCodeDialogListener<T> extends Parcelable {

        void onAccepted(T target, Context context);
        void onCancelled(T target);
    }

    public static void initPinPreference(Preference preference) {

        Context context = preference.getContext();
        // Uses the view settings' hasValue, which reads the PIN key shared with the edit settings.
        boolean initialized = new ViewLockTimeSettings(context).hasValue();
        preference.setTitle(context.getString(
                initialized ? R.string.preference_change_pin_code : R.string.set_pin_code_title
        ));
        preference.setOnPreferenceClickListener(PinProtectedPreferenceListener.INSTANCE);
    }

    public static void lockPreference(PreferenceActivity activity, Preference preference) {

        boolean hasPin = new ViewLockTimeSettings(activity).hasValue();
        // With no PIN set, null removes any earlier locker, so the preference opens without a
        // prompt.
        preference.setOnPreferenceClickListener(hasPin ? new ParentalControlPreferenceLocker(activity) : null);
    }

    public static void lockAccessPreference(PreferenceActivity activity, Preference preference, boolean accessEnabled) {

        // A missing preference is skipped.
        if (preference == null)
            return;

        // The access locker is installed only when access control is on and its pin lock holds a
        // value; otherwise the click listener is cleared.
        Preference.OnPreferenceClickListener listener = accessEnabled && AccessControlPinLock.create(activity).hasValue()
                ? new AccessControlPreferenceLocker(activity) : null;
        preference.setOnPreferenceClickListener(listener);
    }

    private static abstract class PreferenceLocker implements Preference.OnPreferenceClickListener, PinCodeDialogListener<PreferenceActivity>  {

        /**
         * A locker holds a live activity that is not written to the parcel; unparcelling one
         * throws UnsupportedOperationException.
         */
        public static final Parcelable.Creator<PreferenceLocker> CREATOR = new Parcelable.Creator<PreferenceLocker>() {

            @Override
            public PreferenceLocker createFromParcel(Parcel source) {
                throw new UnsupportedOperationException();
            }

            @Override
            public PreferenceLocker[] newArray(int size) {
                return new PreferenceLocker[size];
            }
        };

        private final PreferenceActivity activity;
        /**
         * True only while onAccepted replays the click, so that onPreferenceClick lets that one
         * click through.
         */
        private boolean suppressClick;
        /**
         * The preference whose click was intercepted; onAccepted looks for its row in the list.
         */
        private Preference clickedPreference;

        public PreferenceLocker(PreferenceActivity activity) {
            this.activity = activity;
        }

        protected abstract void showPinDialog(PinCodeDialogListener listener, Context context);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {

            // During a replay, returning false lets the preference handle the click as usual; the
            // flag is cleared here and again after the replay.
            if (this.suppressClick) {
                this.suppressClick = false;

                return false;
            }

            this.clickedPreference = preference;

            // The locker is itself the dialog listener, so acceptance comes back to onAccepted
            // below.
            showPinDialog(this, activity);

            // Returning true consumes the first click; nothing else happens until the PIN is
            // accepted.
            return true;
        }

        @Override
        public void onAccepted(PreferenceActivity target, Context context) {

            ListView listView = target.getListView();
            ListAdapter adapter = listView.getAdapter();
            // Replays the click at the list row that holds the clicked preference.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Rows are matched by identity against the adapter items; if none matches, the
                // click is not replayed.
                if (adapter.getItem(i) == clickedPreference) {
                    this.suppressClick = true;
                    // performItemClick runs synchronously and reaches onPreferenceClick again,
                    // which sees suppressClick set.
                    listView.performItemClick(null, i, adapter.getItemId(i));
                    this.suppressClick = false;
                    return;
                }
            }
        }

        @Override
        public void onCancelled(PreferenceActivity preferenceActivity) {
            // Do nothing
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    private static class AccessControlPreferenceLocker extends PreferenceLocker {

        public static final Parcelable.Creator<AccessControlPreferenceLocker> CREATOR = new Parcelable.Creator<AccessControlPreferenceLocker>() {
            public AccessControlPreferenceLocker createFromParcel(Parcel source) {
                throw new UnsupportedOperationException();
            }

            public AccessControlPreferenceLocker[] newArray(int size) {
                return new AccessControlPreferenceLocker[size];
            }
        };

        public AccessControlPreferenceLocker(PreferenceActivity activity) {
            super(activity);
        }

        @Override
        protected void showPinDialog(PinCodeDialogListener listener, Context context) {
            AccessControlDialog.create2(listener, context, false).show();
        }
    }

    private static class ParentalControlPreferenceLocker extends PreferenceLocker {

        public static final Parcelable.Creator<ParentalControlPreferenceLocker> CREATOR = new Parcelable.Creator<ParentalControlPreferenceLocker>() {
            public ParentalControlPreferenceLocker createFromParcel(Parcel source) {
                throw new UnsupportedOperationException();
            }

            public ParentalControlPreferenceLocker[] newArray(int size) {
                return new ParentalControlPreferenceLocker[size];
            }
        };

        public ParentalControlPreferenceLocker(PreferenceActivity activity) {
            super(activity);
        }

        @Override
        protected void showPinDialog(PinCodeDialogListener listener, Context context) {
            // Shown through show() rather than a FragmentManager, with the activity as the
            // override context.
            EditPinCodeDialog.createDialog(listener, context, false).show();
        }
    }

    static class EmptyListener implements PinCodeDialogListener<Object> {

        public static final Parcelable.Creator<EmptyListener> CREATOR = new Parcelable.Creator<EmptyListener>() {
            public EmptyListener createFromParcel(Parcel source) {
                // Returns the shared instance, so EMPTY_LISTENER stays a single object across
                // parcelling; nothing is read because writeToParcel writes nothing.
                return PinCodeHelper.EMPTY_LISTENER;
            }

            public EmptyListener[] newArray(int size) {
                return new EmptyListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void onAccepted(Object target, Context context) {
            // Do nothing
        }

        @Override
        public void onCancelled(Object target) {
            // Do nothing
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Do nothing
        }
    }
}
