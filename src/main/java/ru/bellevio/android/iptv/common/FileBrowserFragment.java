/*
 * Shows the contents of one directory as a list, loaded off the main thread by an AsyncTaskLoader
 * and reloaded when a FileObserver reports changes in that directory. onCreate picks the directory
 * from the "path" argument or falls back to external storage, the loader callbacks build a
 * FileListLoader for it and refill the adapter, and a click hands the chosen item's File to the
 * host activity. On Android N and later the "/storage" directory is listed as storage volumes
 * instead of files. Any listing whose directory has a parent starts with a ".." row.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.secuoia.player.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ru.bellevio.android.iptv.common.util.TintUtils;

public class FileBrowserFragment extends ListFragment {

	public static interface BrowserItem {
		@NonNull String getName();
		@NonNull File getFile();
	}

	public static interface FileSelectionListener {
		void onFileSelected(@NonNull File f);
	}

	public static final class FileItem implements BrowserItem {
		private final File file;
		public FileItem(@NonNull File file) {
			this.file = file;
		}
		@Override
		public final @NonNull File getFile() {
			return file;
		}
		@Override
		public final @NonNull String getName() {
			return file.getName();
		}
	}

	public static final class StorageItem implements BrowserItem {
		private final String name;
		private final File file;
		public StorageItem(@NonNull String name, @NonNull File file) {
			this.name = name;
			this.file = file;
		}
		@Override
		public final @NonNull File getFile() {
			return file;
		}
		@Override
		public final @NonNull String getName() {
			return name;
		}
	}

	/**
	 * Directories sort before files, and each group sorts by lower-cased name; for a folder "b",
	 * "C.txt" and "a.txt" the order is b, a.txt, C.txt.
	 */
	private static Comparator<File> DIRECTORY_FIRST_COMPARATOR =
			(lFile, rFile) -> (lFile.isDirectory() == rFile.isDirectory())
					? (lFile.getName().toLowerCase().compareTo(rFile.getName().toLowerCase()))
					: (lFile.isDirectory() ? -1 : 1);

	/**
	 * Only files are hidden by a leading dot; dot-named directories still pass the filter.
	 */
	private static final FileFilter VISIBLE_FILES_FILTER =
			pathname -> pathname.isDirectory() || !pathname.getName().startsWith(".");

	private File currentDir;
	private BrowserItemAdapter adapter;

	private final FileLoaderCallbacks loaderCallbacks = new FileLoaderCallbacks();
	private FileSelectionListener listener;

	/**
	 * Restarting loader 0 discards the old loader and its cached listing, so onCreateLoader builds
	 * a fresh FileListLoader for currentDir.
	 */
	public final void reload() {
		getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new BrowserItemAdapter(getActivity());
		setListAdapter(adapter);

		// The list stays hidden behind the progress view until onLoadFinished shows it.
		setListShown(false);
		LoaderManager loaderManager = getLoaderManager();
		loaderManager.initLoader(0, null, loaderCallbacks);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement FileSelectionListener, otherwise attaching throws
		// ClassCastException.
		listener = (FileSelectionListener) context;
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		String path;
		// The path is read inside the condition, so a missing key and a missing bundle both fall
		// back to external storage.
		if (args != null && (path = args.getString("path")) != null) {
			currentDir = new File(path);
		} else {
			currentDir = Environment.getExternalStorageDirectory();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();

		listener = null;
	}

	@Override
	public final void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {

		BrowserItemAdapter adapter = (BrowserItemAdapter) l.getAdapter();
		if (adapter != null) {
			BrowserItem item = adapter.getItem(position);

			if (item != null) {
				listener.onFileSelected(item.getFile());
			}
		}
	}

	private static final class BrowserItemAdapter extends ArrayAdapter<BrowserItem> {

		private final LayoutInflater inflater;

		public BrowserItemAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1);
			inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; item_text_list must inflate to a TextView because
			// the row is cast to one below.
			View view = convertView == null ? inflater.inflate(R.layout.item_text_list,
					parent, false) : convertView;

			BrowserItem item = getItem(position);
			File file = item.getFile();
			boolean isDirectory = file.isDirectory();

			TextView nameView = (TextView) view;
			nameView.setText(item.getName());
			nameView.setCompoundDrawablesWithIntrinsicBounds(TintUtils.tintDrawableWithTheme(ContextCompat.getDrawable(
					getContext(), isDirectory ? R.drawable.ic_folder_white_36dp : R.drawable
							.ic_file_white_36dp), getContext()), null, null, null);
			return view;
		}
	}

	private static final class FileListLoader extends
			AsyncTaskLoader<BrowserItem[]> {

		private final File directory;
		/**
		 * The last delivered listing is cached so that onStartLoading can show it again without
		 * reading the disk.
		 */
		private BrowserItem[] results;
		private FileObserver observer;

		public FileListLoader(Context context, File directory) {

			super(context);
			this.directory = directory;
		}

		@Override
		public final void deliverResult(BrowserItem[] result) {
			// The result is stored even while the loader is stopped, so the next onStartLoading
			// can deliver it.
			results = result;

			if (isStarted()) {
				super.deliverResult(result);
			}
		}

		@Override
		public final BrowserItem[] loadInBackground() {

			BrowserItem[] items = null;
			// A missing path or a plain file yields null, which onLoadFinished treats as an empty
			// list.
			if (directory != null && directory.exists() && directory.isDirectory()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && directory.getAbsolutePath().equals("/storage")) {
					StorageManager storageManager = getContext().getSystemService(StorageManager.class);
					List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
					List<StorageItem> result = new ArrayList<>(storageVolumes.size());
					for (StorageVolume storageVolume : storageVolumes) {
						StorageItem item;
						// The emulated volume maps to the external storage directory, other
						// volumes map to /storage/<uuid>, and volumes without a UUID are skipped.
						if (storageVolume.isEmulated()) {
							item = new StorageItem(
									storageVolume.getDescription(getContext()),
									Environment.getExternalStorageDirectory());
						} else {
							String uuid = storageVolume.getUuid();
							if (uuid != null) {
								item = new StorageItem(
										storageVolume.getDescription(getContext()),
										new File("/storage", uuid));
							} else {
								continue;
							}
						}
						result.add(item);
					}
					items = result.toArray(new BrowserItem[0]);

				} else {

					// listFiles returns null when the directory cannot be read, and that case is
					// shown as an empty listing.
					File[] files = directory.listFiles(VISIBLE_FILES_FILTER);
					if (files != null) {
						Arrays.sort(files, DIRECTORY_FIRST_COMPARATOR);
					} else {
						files = new File[0];
					}
					items = new BrowserItem[files.length];

					for (int i = 0; i < files.length; i++) {
						items[i] = new FileItem(files[i]);
					}
				}

				// The ".." row points at the parent, skipping a folder named "emulated"; for
				// /storage/emulated/0 the parent /storage/emulated is replaced by /storage, which
				// is then listed as volumes.
				File parentFile = directory.getParentFile();
				if (parentFile != null) {
					BrowserItem[] parentItems = new BrowserItem[items.length + 1];
					if (parentFile.getName().equals("emulated")) {
						parentFile = parentFile.getParentFile();
					}
					parentItems[0] = new StorageItem("..", parentFile);
					System.arraycopy(items, 0, parentItems, 1, items.length);
					items = parentItems;
				}
			}
			return items;
		}

		@Override
		protected final void onStartLoading() {
			// A cached listing is shown at once, and it may be refreshed below.
			if (results != null) {
				deliverResult(results);
			}

			if (observer == null) {
				// The observer watches only this directory. Each event posts onContentChanged to
				// the main looper, which forces a reload while the loader is started and otherwise
				// sets the content-changed flag.
				observer = new FileObserver(directory.getAbsolutePath(), FileObserver.MODIFY
						| FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
						| FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF) {
					@Override
					public final void onEvent(int event, String path) {
						new Handler(Looper.getMainLooper()).post(() -> onContentChanged());
					}
				};
				observer.startWatching();
			}

			// The loader reloads if a change was flagged while it was stopped or if nothing has
			// been loaded yet.
			if (takeContentChanged() || results == null) {
				forceLoad();
			}
		}

		@Override
		protected final void onStopLoading() {

			// The observer keeps running while the loader is stopped, so changes made in that time
			// are picked up by takeContentChanged on the next start.
			cancelLoad();
		}

		@Override
		protected final void onReset() {

			super.onReset();

			cancelLoad();

			if (results != null) {
				results = null;
			}

			// Watching stops only on reset; the next onStartLoading creates a new observer.
			if (observer != null) {
				observer.stopWatching();
				observer = null;
			}
		}
	}

	private final class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks<BrowserItem[]> {

		@Override
		public final Loader<BrowserItem[]> onCreateLoader(int id, Bundle args) {
			// The loader is tied to currentDir as it is at creation; a later directory needs
			// reload() to take effect.
			return new FileListLoader(getActivity(), currentDir);
		}

		@Override
		public final void onLoadFinished(Loader<BrowserItem[]> loader, BrowserItem[] data) {

			final BrowserItem[] items = data;
			final ArrayAdapter adapter = FileBrowserFragment.this.adapter;
			// Clearing before addAll replaces the old rows; a null result leaves the list empty.
			adapter.clear();
			if (items != null) {
				adapter.addAll((Object[]) items);
			}

			// The reveal is animated only when the fragment is resumed.
			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
		}

		@Override
		public final void onLoaderReset(Loader<BrowserItem[]> loader) {

			adapter.clear();
		}
	}
}
