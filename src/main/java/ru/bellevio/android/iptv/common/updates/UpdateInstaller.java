/*
 * Starts the system package installer for a verified update file and keeps the receivers that are
 * told when an update file is ready. installUpdate asks UpdateService.getUpdateFile for the file
 * and does nothing when it returns null. UpdateService.notifyUpdateReady feeds notifyListeners
 * with the file.
 */
package ru.bellevio.android.iptv.common.updates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import update.FileReceiver;

import java.io.File;
import java.util.ArrayList;

public final class UpdateInstaller
{
    public static final int INSTALL_NONE = 0;
    /**
     * Raw list of FileReceiver objects. All access goes through the synchronized static methods,
     * which lock on the class.
     */
    private static final ArrayList listeners = new ArrayList();

    private UpdateInstaller()
    {
    }

    public static void installUpdate(Activity activity) {
        File file = UpdateService.getUpdateFile(activity);
        if (file != null)
        {
            final Context applicationContext = activity.getApplicationContext();
            int flags = 0;
            final Intent intent;
            if (Build.VERSION.SDK_INT >= 24)
            {
                Uri uri = FileProvider.getUriForFile(activity, applicationContext.getPackageName() + ".FileProvider", file);
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(uri);
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            }
            else
            {
                // Before API 24 the installer is opened with ACTION_VIEW on a plain file URI and
                // the APK MIME type.
                final Uri uri = Uri.fromFile(file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                flags = 0;
            }
            intent.setFlags(flags);
            // Request code 342 marks this install in the activity's onActivityResult.
            activity.startActivityForResult(intent, 342);
        }
    }

    /**
     * Runs every listener on the calling thread while holding the class lock, in the order they
     * were added.
     */
    static synchronized void notifyListeners(File file)
    {
        for (Object listener : listeners)
            ((FileReceiver) listener).onDownloaded(file);
    }

    public synchronized static void addListener(FileReceiver receiver)
    {
        // A receiver already in the list is not added twice, so each one gets at most one call per
        // notification.
        if (!listeners.contains(receiver))
            listeners.add(receiver);
    }

    public synchronized static void removeListener(FileReceiver receiver)
    {
        listeners.remove(receiver);
    }
}
