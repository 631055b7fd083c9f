/*
 * Storage permission prompt shown as a snackbar. Each grant runs the given action. Then, only when
 * the state is 3 and only once per process, a ChangeHandler is started if the icon storage
 * migration is pending.
 */
package app.icons;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.bellevio.android.iptv.common.util.ChangeHandler;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;

public final class StoragePermissionSnackbar extends StoragePermissionBase {
    private final Runnable action;
    private static final AtomicBoolean permissionRequested = new AtomicBoolean();

    public StoragePermissionSnackbar(Activity activity, Runnable action) {
        super(activity, 3);
        this.action = action;
    }

    @Override
    protected final void onPermissionGranted() {
        super.onPermissionGranted();
        action.run();
        // The action runs on every grant; the migration check below needs state 3, matching the
        // constructor argument.
        if (getState() != 3)
            return;
        // Run the migration check only once per process
        if (!permissionRequested.compareAndSet(false, true))
            return;

        // The permission is checked again before migrating, as the flag above may already be set
        // by an earlier grant.
        Activity activity = getActivity();
        if (hasPermission() && Preferences.getInstance(activity)
                .isMigrationToIconsInternalStoragePending()) {
            new ChangeHandler()
                    .execute(new Context[]{activity});
        }
    }

    @Override
    protected final Snackbar createSnackbar() {
        // Anchored to the activity's content view and shown for 5000 ms.
        return Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                R.string.storage_permission_required_to_load_icons, 5000);
    }
}
