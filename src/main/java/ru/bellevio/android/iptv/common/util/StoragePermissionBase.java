/*
 * Presets PermissionHelper with the permission list from getRequiredPermissions, so subclasses
 * only choose an activity with a request code, or a fragment.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class StoragePermissionBase extends PermissionHelper {
    public StoragePermissionBase(Activity activity, int requestCode) {
        super(activity, getRequiredPermissions(), requestCode);
    }

    public StoragePermissionBase(Fragment fragment) {
        super(fragment, getRequiredPermissions());
    }
}
