/*
 * Hosts the parental-control dialog and defines the requests it works on. The activity passes its
 * intent extras as the arguments of a ParentalControlFragment, added as the root guided step, so
 * the launching intent must carry a ParentalControlRequest under the key "request". Each request
 * type is Parcelable so it can travel that way. Each one supplies a title, plus editable and
 * enabled flags that pick the dialog wording and PIN settings. The fragment calls apply() once the
 * PIN check passes: edit requests write the inverse of their current state to the database, and
 * unlock requests store nothing.
 */
package ru.bellevio.android.iptv.common.leanback.parent;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public class ParentalControlDialogActivity extends FragmentActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParentalControlFragment frag = new ParentalControlFragment();
        // If the intent has no extras, the fragment's arguments are null, and the fragment's
        // onCreate reads "request" from them.
        frag.setArguments(getIntent().getExtras());
        GuidedStepSupportFragment.addAsRoot(this, frag, android.R.id.content);
    }

    /**
     * The contract the fragment relies on: isEditable chooses the edit or view PIN settings and
     * whether apply runs after a correct PIN, isEnabled chooses between remove/unlock and add
     * wording, and getTitle is the guidance title.
     */
    public interface ParentalControlRequest extends Parcelable {

        boolean isEditable();

        boolean isEnabled();

        void apply(Context context);

        String getTitle();
    }

    /**
     * Toggles parental control for the category named categoryName; enabled is its current state.
     */
    public static class EditCategory implements ParentalControlRequest {

        private final String categoryName;
        private final boolean enabled;

        public EditCategory(String categoryName, boolean enabled) {
            this.categoryName = categoryName;
            this.enabled = enabled;
        }

        @Override
        public final boolean isEditable() {
            return true;
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void apply(Context context) {
            // Writes the inverse of the current state: a category created with enabled true gets
            // flag false, and one with false gets true.
            new DatabaseTasks(context).setCategoryFlag(categoryName, !enabled);
        }

        @Override
        public final String getTitle() {
            return categoryName;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The parcel holds the name first, then the flag as 1 or 0, and CREATOR reads them
            // back in that order.
            dest.writeString(categoryName);
            dest.writeInt(enabled ? 1 : 0);
        }

        public static final Creator<EditCategory> CREATOR = new Creator<EditCategory>() {
            @Override
            public final EditCategory createFromParcel(Parcel source) {
                // Any int other than 1 decodes as false.
                return new EditCategory(source.readString(), source.readInt() == 1);
            }

            @Override
            public final EditCategory[] newArray(int size) {
                return new EditCategory[size];
            }
        };
    }

    /**
     * Request to unlock a category: never editable and always reported enabled, so the dialog
     * shows unlock wording and builds its actions from the view PIN settings.
     */
    public static class UnlockCategory implements ParentalControlRequest {

        private final String categoryName;

        public UnlockCategory(String category) {
            this.categoryName = category;
        }

        @Override
        public final boolean isEditable() {
            return false;
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Nothing to store; after a correct PIN the fragment calls scheduleNext on the view
         * settings instead.
         */
        @Override
        public final void apply(Context context) {
        }

        @Override
        public final String getTitle() {
            return categoryName;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Only the name is parcelled, matching the single readString in CREATOR.
            dest.writeString(categoryName);
        }

        public static final Creator<UnlockCategory> CREATOR = new Creator<UnlockCategory>() {
            @Override
            public final UnlockCategory createFromParcel(Parcel source) {
                return new UnlockCategory(source.readString());
            }

            @Override
            public final UnlockCategory[] newArray(int size) {
                return new UnlockCategory[size];
            }
        };
    }

    /**
     * Same behaviour as UnlockCategory, titled with a channel name.
     */
    public static class UnlockChannel implements ParentalControlRequest {

        private final String channelName;

        public UnlockChannel(String channelName) {
            this.channelName = channelName;
        }

        @Override
        public final boolean isEditable() {
            return false;
        }

        @Override
        public final boolean isEnabled() {
            return true;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void apply(Context context) {
        }

        @Override
        public final String getTitle() {
            return channelName;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelName);
        }

        public static final Creator<UnlockChannel> CREATOR = new Creator<UnlockChannel>() {
            @Override
            public final UnlockChannel createFromParcel(Parcel source) {
                return new UnlockChannel(source.readString());
            }

            @Override
            public final UnlockChannel[] newArray(int size) {
                return new UnlockChannel[size];
            }
        };
    }

    /**
     * Toggles parental control for one channel; channelId is both the stored item and the dialog
     * title.
     */
    public static class EditChannel implements ParentalControlRequest {

        private final boolean enabled;
        private final String channelId;

        @Override
        public final void apply(Context context) {
            // The update carries the inverse of the current state and a one-item list, so enabled
            // true saves false for this channel.
            DatabaseTasks.ItemsUpdate update = new DatabaseTasks.ItemsUpdate(!enabled);
            update.items.add(channelId);
            new DatabaseTasks(context).saveItems(update);
        }

        public EditChannel(boolean enabled, String channelId) {
            this.enabled = enabled;
            this.channelId = channelId;
        }

        @Override
        public final boolean isEditable() {
            return true;
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final String getTitle() {
            return channelId;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Flag first, then id, the reverse of EditCategory's layout; createFromParcel reads
            // them in this same order.
            dest.writeInt(enabled ? 1 : 0);
            dest.writeString(channelId);
        }

        public static final Creator<EditChannel> CREATOR = new Creator<EditChannel>() {
            @Override
            public final EditChannel createFromParcel(Parcel source) {
                return new EditChannel(source.readInt() == 1, source.readString());
            }

            @Override
            public final EditChannel[] newArray(int size) {
                return new EditChannel[size];
            }
        };
    }
}
