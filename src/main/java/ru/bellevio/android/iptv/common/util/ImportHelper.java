/*
 * Holds the process-wide import helper and routes picker results back to it. initialize chooses
 * LegacyImportHelper or PlaylistHelper from the OS version, TV mode, manifest permissions and the
 * available document pickers, and stores the choice in INSTANCE, which must be set before anything
 * uses it. The public methods start pickers through subclass hooks, each with its own request
 * code. onActivityResult then dispatches on that code: 101 opens the uri, 102 saves it as a
 * TvgSource and 104 hands it to the icon handler. An icon pick carries its id and url from
 * pickChannelIcon to onActivityResult through the pending fields.
 */
package ru.bellevio.android.iptv.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.TvgSource;

public abstract class ImportHelper {

    public static BaseImportHelper INSTANCE;
    /**
     * Set by pickChannelIcon and cleared once a result with code 104 arrives. They live only in
     * this object, so a result with no prior pick on it is ignored.
     */
    private Long pendingId;
    private String pendingUrl;

    public static void initialize(IptvApplication application) {
        // Legacy file selection is forced on TV devices running Android R or later whose manifest
        // requests MANAGE_EXTERNAL_STORAGE. hasManageStorage only runs after the version check
        // succeeds.
        boolean useLegacy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                PlayerUtils.isTelevision(application) &&
                hasManageStorage(application);
        if (!useLegacy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PlayerUtils.isTelevision(application) && !hasManageStorage(application)) {
            Intent docs = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            docs.addCategory(Intent.CATEGORY_OPENABLE);
            docs.setType("*/*");
            docs.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/xml"});
            PackageManager pm = application.getPackageManager();
            List<ResolveInfo> all = pm.queryIntentActivities(docs, 0);
            List<ResolveInfo> filtered = new ArrayList<>(all.size());
            for (ResolveInfo info : all) {
                if (!info.activityInfo.name.endsWith("DocumentsStub")) {
                    filtered.add(info);
                }
            }
            // without a real document picker only the legacy file selection works
            useLegacy = filtered.isEmpty();
        }

        if (useLegacy) {
            INSTANCE = new LegacyImportHelper();
        } else {
            // Otherwise Android R and later use the document-based PlaylistHelper, and older
            // versions use the legacy helper.
            INSTANCE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? new PlaylistHelper() : new LegacyImportHelper();
        }
    }

    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // For every request code, cancelled picks and results without an intent are dropped.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case 101:
                Uri uri = data.getData();
                if (uri != null) openUri(activity, uri);
                break;
            case 102:
                Uri uri1 = data.getData();
                if (uri1 == null) break;
                String isFromUrl = uri1.toString();
                try {
                    if (URLUtil.isContentUrl(isFromUrl)) {
                        try {
                            // A failed attempt to persist the grant is only logged, and the source
                            // is still saved.
                            activity.getContentResolver().takePersistableUriPermission(uri1, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (SecurityException securityException) {
                            Logger.getInstance().logError("StorageOps", "Persist not allowed", securityException);
                        }
                    }

                    TvgSource e = TvgSource.fromUrl(isFromUrl);
                    saveSource(e, activity);
                } catch (IOException ioException) {
                    // An IOException from parsing or saving, such as PlaylistHelper's unreadable
                    // content uri, is shown as a long toast unless the activity is closing.
                    String message = ioException.getLocalizedMessage();
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 104:
                // Without a pending id the result is ignored. The fields are cleared after
                // handling so that a later result with code 104 cannot reuse them.
                if (pendingId != null) {
                    onChannelIconPicked(activity, data, String.valueOf(pendingId), pendingUrl);
                    pendingId = null;
                    pendingUrl = null;
                }

        }
    }

    public final void pickChannelIcon(Activity activity, long id, String url) {
        pendingId = id;
        this.pendingUrl = url;
        startImagePicker(activity);
    }

    protected abstract void saveSource(@NonNull TvgSource source, Context context) throws IOException;

    public final void storeSource(Context context, TvgSource source) throws IOException {
        saveSource(source, context);
    }

    public final void selectTvgFile(Fragment fragment) {
        startTvgFileSelection(fragment);
    }

    public final void openFile(Fragment fragment) {
        startOpenFile(fragment);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static boolean hasManageStorage(IptvApplication application) {
        PackageManager pm = application.getPackageManager();
        String packageName = application.getPackageName();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                // This checks the request in the manifest, not whether the permission is granted;
                // a null list or any lookup exception yields false.
                return packageInfo.requestedPermissions != null && java.util.Arrays.asList(packageInfo.requestedPermissions)
                        .contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        } catch (Exception ignore) {
        }

        return false;
    }

    protected abstract void startImagePicker(Activity activity);

    protected abstract void startOpenFile(Fragment fragment);

    protected abstract void startTvgFileSelection(Fragment fragment);

    public abstract Fragment createFileFragment();

    public abstract void startFilePicker(Fragment fragment);

    protected abstract void onChannelIconPicked(Activity activity, @NonNull Intent data, @NonNull String iconName, @NonNull String url);

    protected abstract void openUri(Activity activity, Uri uri);
}
