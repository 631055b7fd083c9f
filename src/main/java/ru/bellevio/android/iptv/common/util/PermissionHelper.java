/*
 * Reports a denied permission with a snackbar that offers either another request or the system
 * settings. The snackbar is hidden when the permission is granted, when the helper is reset or
 * when a new request is shown. Subclasses supply the snackbar, and requesting and result handling
 * come from StoragePermissionHelper.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.playlist.ActionClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import java.util.Arrays;

public abstract class PermissionHelper extends StoragePermissionHelper implements ActionHandler {

    private Snackbar snackbar = null;
    public PermissionHelper(Activity activity, String permissions[], int requestCode) {
        super(permissions, requestCode, activity, null);
    }

    public PermissionHelper(Fragment fragment, String permissions[]) {
        // Fragment-based requests use the fragment's activity and the fixed request code 1.
        super(permissions, 1, fragment.getActivity(), fragment);
    }

    /**
     * The snackbar's system settings action.
     */
    @Override
    public final void handleAction() {
        openSettingsForPermission();
    }

    private void dismissSnackbar() {
        if (snackbar != null) snackbar.dismiss();
    }

    @Override
    protected void onPermissionGranted() {
        dismissSnackbar();
    }

    protected abstract Snackbar createSnackbar();

    @Override
    protected void onPermissionDenied() {
        // The snackbar is shown only when at least one requested permission is declared in this
        // app's manifest, since an undeclared runtime permission cannot be granted. If the package
        // lookup fails, nothing is shown.
        boolean hasDeclared = false;
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();

            String manifestPermissions[] = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            if (manifestPermissions != null)
            {
                for(String permission: manifestPermissions) {
                    if (Arrays.asList(getPermissions()).contains(permission)) {
                        hasDeclared = true;
                        break;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException ignore) {
        }

        if (hasDeclared) {
            snackbar = createSnackbar();
            ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
            int actionText = 0;
            View.OnClickListener actionListener = null;
            for(String permission : getPermissions()) {
                // If any permission still warrants a rationale, the action asks again. Otherwise,
                // as after the user chose not to be asked again, only the system settings action
                // is offered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    actionText = R.string.grant_permission;
                    actionListener = new ru.bellevio.android.iptv.ActionClickListener(this, 2);
                    break;
                }
            }
            if (actionListener == null) {
                actionText = R.string.system_settings;
                actionListener = new ActionClickListener(this, 1);
            }
            snackbar.setAction(actionText, actionListener);
            snackbar.show();
        }
    }

    @Override
    public final void reset() {
        super.reset();
        dismissSnackbar();
    }

    @Override
    protected void onRequestShown() {
        dismissSnackbar();
    }
}
