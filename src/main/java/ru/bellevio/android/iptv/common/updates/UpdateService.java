/*
 * Runs update checks off the main thread as an IntentService. It loads the config through
 * UpdatePrefs, and when the offered version code is above the installed one it downloads the APK
 * to external storage. The APK is kept only if its package name and signatures match the installed
 * app. The accepted file is cached in the static updateFile, which getUpdateFile and
 * UpdateInstaller read, and the outcome is posted to the main thread as a DeferredAction. The
 * "force" extra bypasses the ten-day schedule.
 */
package ru.bellevio.android.iptv.common.updates;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import app.deferred.DeferredAction;

import app.util.FileDownloader;

import update.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

public class UpdateService extends IntentService
{
    /**
     * Created when the system builds the service on the main thread, so posts from the worker
     * thread in onHandleIntent run on the main looper.
     */
    private final Handler handler = new Handler();

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        final boolean force = intent != null && intent.getBooleanExtra("force", false);
        final Context context = this;
        final UpdatePrefs updatePrefs = UpdatePrefs.getInstance(context);
        boolean updated = false;
        if (force || updatePrefs.shouldCheckForUpdates()) {
            // Only scheduled checks record the time, and they do so before any network work, so a
            // failing check also waits the full interval. A forced check leaves the schedule
            // alone.
            if (!force)
                updatePrefs.setLastCheckTime(System.currentTimeMillis());
            try {
                // Everything from here down, including the unchecked exception for a bad config
                // URL and failed downloads, ends in the catch below and leaves updated false.
                final Settings config = updatePrefs.loadConfig();
                if (config.isValid()) {
                    int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    int lastVersion = config.getVersionCode();
                    if (currentVersion < lastVersion)
                    {
                        File file;
                        // getDownloadFile returns null when external storage is unavailable, and
                        // then no download is tried.
                        if ((file = getDownloadFile(this)) != null)
                        {
                            URL url = config.getUrl();
                            UpdatePrefs prefs = UpdatePrefs.getInstance(this);
                            if (file.exists())
                            {
                                // An existing file is reused without downloading only if it was
                                // recorded as this exact version. Any other file is stale and is
                                // deleted before downloading again.
                                if (prefs.getLastDownloadedVersion() == lastVersion)
                                {
                                    updated = true;
                                }
                                else
                                {
                                    //noinspection ResultOfMethodCallIgnored
                                    file.delete();
                                }
                            }
                            if (!updated)
                            {
                                BufferedInputStream inputStream = null;
                                FileOutputStream outputStream = null;
                                try
                                {
                                    inputStream = FileDownloader.openInputStream(url);
                                    outputStream = new FileOutputStream(file);
                                    FileDownloader.copy(inputStream, outputStream);
                                    // Recorded only after copy returns, so a copy that throws
                                    // leaves the recorded version as it was.
                                    prefs.setLastDownloadedVersion(lastVersion);
                                    updated = true;
                                }
                                finally
                                {
                                    FileDownloader.closeQuietly(inputStream);
                                    FileDownloader.closeQuietly(outputStream);
                                }
                            }
                            // A reused or freshly downloaded file goes through the same signature
                            // check. A file from another package or signed with other keys is
                            // deleted and counts as no update.
                            if (updated && !isSignedLikeInstalled(this, file))
                            {
                                //noinspection ResultOfMethodCallIgnored
                                file.delete();
                                updated = false;
                            }
                            if (updated)
                            {
                                // Replaces the cached answer of getUpdateFile, so later callers
                                // see the new file without re-reading the archive.
                                updateFile = new AtomicReference<>(file);
                                handler.post(new DeferredAction(file, 3));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("UpdateService", "Update failed", e);
            }
        }
        // When nothing new was prepared, a previously verified download that is still newer than
        // the installed version is offered again; else the listeners are told of no file, so a
        // check that prepared nothing ends too.
        if (!updated)
        {
            File file = null;
            final PackageInfo packageInfo = getDownloadedPackageInfo(this);
            if (packageInfo != null)
            {
                try
                {
                    final int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // The cached file is offered only if its archive version is still above the
                    // installed one. For example, after the update was installed both codes are
                    // equal, and null is posted.
                    if (currentVersion < packageInfo.versionCode)
                    {
                        file = getUpdateFile(this);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    Log.w("UpdateService", "Update failed 2", e);
                }
            }
            handler.post(new DeferredAction(file, 3));
        }
    }

    public static void notifyUpdateReady(File file)
    {
        UpdateInstaller.notifyListeners(file);
    }

    /**
     * Null until first computed. Afterwards it holds either the verified file or an empty
     * reference, so a negative answer is also cached.
     */
    private static AtomicReference<File> updateFile;

    public static File getUpdateFile(final Context context)
    {
        // On first use the file on disk must parse as an APK, pass the signature check, and carry
        // a higher version code than the installed app before it is cached as available.
        if (updateFile == null)
        {
            File file = getDownloadFile(context);
            boolean enabled = false;
            if (file != null)
            {
                if (file.exists())
                {
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    if (packageInfo != null && isSignedLikeInstalled(context, file))
                    {
                        try
                        {
                            int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            enabled = currentVersion < packageInfo.versionCode;
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            Log.w("UpdateService", "Update failed 2", e);
                        }
                    }
                }
            }
            updateFile = enabled ? new AtomicReference<>(file) : new AtomicReference<>();
        }
        return updateFile.get();
    }

    @Nullable
    public static PackageInfo getDownloadedPackageInfo(Context context)
    {
        // Returns null when no verified update is cached, else the manifest data read from the APK
        // archive.
        final File file = getUpdateFile(context);
        if (file == null)
            return null;
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
    }

    private static boolean isSignedLikeInstalled(Context context, File file)
    {
        final PackageManager packageManager = context.getPackageManager();
        // GET_SIGNATURES loads the signing certificates of both the archive and the installed
        // package for comparison.
        final PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName))
            return false;
        try
        {
            final PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The two signature sets must be equal as sets, so order does not matter. An archive
            // with no signatures never matches.
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private static File getDownloadFile(Context context)
    {
        // getExternalFilesDir returns null when shared storage is not available.
        final File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null)
            return null;
        final File dir = new File(externalFilesDir, "update");
        // The mkdirs result is not checked. Creating the output stream later fails if the
        // directory is missing.
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, "update.apk");
    }
}
