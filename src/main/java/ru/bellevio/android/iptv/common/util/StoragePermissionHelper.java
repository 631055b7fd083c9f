/*
 * Requests storage or media read permissions for an Activity or Fragment and tracks the outcome in
 * a small state machine. checkAndRequestPermissions runs once until reset: it records GRANTED if
 * permission is already held, otherwise it shows the system request and moves to SHOWN. The
 * outcome then arrives through onRequestPermissionsResult2, onSettingsResult or onResume3, each
 * ending in handlePermissionResult and the onPermissionGranted or onPermissionDenied hook.
 * Subclasses must override all three hooks, because the base versions throw NullPointerException.
 */
package ru.bellevio.android.iptv.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

public class StoragePermissionHelper {

    /**
     * State values: NONE before any check, SHOWN while a request dialog or the settings screen is
     * open, then DENIED or GRANTED.
     */
    private static final int RET_NONE = 0,
            RET_PERMISSION_SHOWN = 1,
            RET_PERMISSION_DENIED = 2,
            RET_PERMISSION_GRANTED = 3;

    private final int requestCode;
    private final int permissionRequestCode;
    private final String[] permissions;
    private final int settingsTipRes;
    protected final Activity activity;
    protected final Fragment fragment;
    private int state;

    StoragePermissionHelper(String[] permissions,
                            int requestCode,
                            Activity activity,
                            Fragment fragment) {
        this.permissions = permissions;
        // requestCode is 1-based
        this.requestCode = requestCode - 1 + 100;
        this.settingsTipRes = R.string.storage_permission_settings_tip;
        // The permission dialog and the settings screen share one request code: a caller's 1
        // becomes 100, and 3 becomes 102.
        this.permissionRequestCode = this.requestCode;
        this.activity = activity;
        this.fragment = fragment;
    }

    protected final Activity getActivity() {
        return this.activity;
    }

    public final void onRequestPermissionsResult2(int requestCode, @NonNull int[] results) {

        // Results for other request codes, or an empty result array, are ignored and leave the
        // state unchanged.
        if (requestCode != permissionRequestCode|| results.length == 0) {
            return;
        }

        // A single granted entry counts as granted, matching the rule in hasPermission.
        for (int result : results) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                handlePermissionResult(true);
                return;
            }
        }

        handlePermissionResult(false);
    }

    protected final void handlePermissionResult(boolean granted) {
        if (granted) {
            this.state = RET_PERMISSION_GRANTED;
            onPermissionGranted();
        } else {
            this.state = RET_PERMISSION_DENIED;
            onPermissionDenied();
        }
    }

    protected void onPermissionDenied() {
        throw null;
    }

    protected void onPermissionGranted() {
        throw null;
    }

    public final void requestPermissions() {

        final String[] requiredPermissions = this.permissions;

        // With a Fragment the result is delivered to that Fragment; otherwise the Activity
        // receives it.
        if (this.fragment != null) {
            fragment.requestPermissions(requiredPermissions, permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(
                    this.activity,
                    requiredPermissions,
                    permissionRequestCode
            );
        }

        state = RET_PERMISSION_SHOWN;
        onRequestShown();

    }

    public final boolean checkAndRequestPermissions() {

        // Returns false and does nothing once a check has already run; reset() re-arms it.
        if (this.state != RET_NONE) {
            return false;
        }

        if (hasPermission()) {
            this.state = RET_PERMISSION_GRANTED;
        } else {
            requestPermissions();
        }

        return true;
    }

    public void reset() {
        this.state = RET_NONE;
    }

    public final void onSettingsResult(int requestCode) {
        if (requestCode == this.requestCode) {
            handlePermissionResult(hasPermission());
        }
    }

    /**
     * Covers a return without a result callback: while SHOWN, the current permission status
     * decides the outcome.
     */
    public final void onResume3() {
        if (this.state == RET_PERMISSION_SHOWN) {
            handlePermissionResult(hasPermission());
        }
    }

    protected void onRequestShown() {
        throw null;
    }

    public final boolean hasPermission() {

        // Before API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Any one granted permission is enough
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens this app's system settings page with a tip toast; the result comes back through
     * onSettingsResult, using the same request code.
     */
    public final void openSettingsForPermission() {

        final String packageName = this.activity.getPackageName();

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(new StringBuilder()
                        .append("package:")
                        .append(packageName)
                        .toString()));

        if (this.fragment != null) {
            fragment.startActivityForResult(intent, this.requestCode);
        } else {
            activity.startActivityForResult(intent, this.requestCode);
        }
        Toast.makeText(activity.getApplicationContext(), settingsTipRes, Toast.LENGTH_LONG).show();
        this.state = RET_PERMISSION_SHOWN;
        onRequestShown();
    }

    public static String[] getRequiredPermissions() {
        // API 33 and above split storage reading into separate video and audio permissions; older
        // levels use READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? new String[] {
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
        } : new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    public final String[] getPermissions() {
        return this.permissions;
    }

    public final int getState() {
        return this.state;
    }
}
