/*
 * Keeps a local copy of a file that lives at a URL. getFile first moves a finished background
 * download, kept as a ".new" sibling, into place. If no local copy exists it downloads one on the
 * calling thread; otherwise it returns the local file at once. When more than an hour has passed
 * since the stored sync time and a network is up, it starts a daemon thread that downloads into a
 * ".tmp" sibling and renames it to ".new" for a later getFile to pick up.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class RemoteFileSync {

	private final File file;
	private final URL url;
	private final Context context;
	private final SharedPreferences prefs;
	private final String prefKey;
	// Shared by every instance, as each lookup makes its own instance for the same files.
	private static final Object lock = new Object();
	private static boolean syncing = false;

	public RemoteFileSync(@NonNull File file, @NonNull URL url, @NonNull Context context) {
		this.file = file;
		this.url = url;
		this.context = context;
		this.prefs = context.getSharedPreferences(context.getPackageName() + "_filesync", Context.MODE_PRIVATE);
		this.prefKey = "iconmap";
	}

	public final File getFile() {
		File location = getSiblingFile(".new");
		if (location.exists()) {
			synchronized (lock) {
				file.delete();
				location.renameTo(file);
			}
		}

		if (!file.exists()) {
			try {
				FileDownloader.downloadIfNewer(file, url, file.lastModified());
				prefs.edit().putLong(prefKey, System.currentTimeMillis()).commit();
				return file;
			} catch (IOException e) {
				// A failed first download returns null instead of a file.
				return null;
			}
		}

		// re-check file and sync file if needed
		if (prefs.getLong(prefKey, 0) +  TimeUnit.HOURS.toMillis(1) < System.currentTimeMillis()
				&& !syncing) {

			// A sync stored 59 minutes ago skips this block, while one stored 61 minutes ago goes
			// on to the network check.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				boolean start;
				// Testing and setting the flag under the lock lets only one caller start a thread.
				synchronized (lock) {
					start = !syncing;
					syncing = true;
				}
				if (start) {
					Thread thread = new Thread(new SyncRunnable(), "FileSyncThread");
					thread.setDaemon(true);
					thread.setPriority(3);
					thread.start();
				}
			}
		}
		return file;
	}

	static void syncFile(RemoteFileSync instance) {
		File temp = instance.getSiblingFile(".tmp");
		File newFile = instance.getSiblingFile(".new");
		temp.delete();

		try {
			// The ".new" file is replaced only when downloadIfNewer reports a newer copy; the sync
			// time is updated either way.
			if (FileDownloader.downloadIfNewer(temp, instance.url, instance.file.lastModified())) {
				synchronized (instance.lock) {
					newFile.delete();
					temp.renameTo(newFile);
				}
			}
			instance.prefs.edit().putLong(instance.prefKey, System.currentTimeMillis()).commit();
		} catch (IOException e) {
			Log.w("y", "File sync failed for '" + instance.url + "'", e);
			temp.delete();
		}
	}

	private final class SyncRunnable implements Runnable {

		SyncRunnable() {}

		@Override
		public final void run() {
			syncing = true;
			try {
				syncFile(RemoteFileSync.this);
			} catch (Throwable e) {
				Log.w("Syncronization failed", e);
			} finally {
				// Clearing the flag in finally lets a later getFile start a new sync even after a
				// failure.
				synchronized (lock) {
					syncing = false;
				}
			}
		}
	}

	private File getSiblingFile(String suffix) {
		return new File(file.getParent(), file.getName() + suffix);
	}
}
