/*
 * Backs up the app configuration through the system document picker. The export button, through
 * FragmentClickListener type 0, calls startExport, which opens ACTION_CREATE_DOCUMENT with a
 * timestamped XML name. When the picker returns a document Uri under request code 3,
 * ExportConfigTask runs on a one-thread executor and writes database content through a
 * ConfigWriter. Its outcome is shown in a Snackbar.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import app.channel.dao.TorneTra;
import app.config.ConfigWriter;
import app.tornetra.ProxyPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.xml.parsers.ParserConfigurationException;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * A fragment to backup IPTV Player app configuration.
 */
public class ExportConfigFragment extends Fragment {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private View rootView;

    /**
     * Asks the system picker to create a text/xml document with a suggested name such as
     * iptv_config_ plus a timestamp plus .xml. Request code 3 ties the answer to onActivityResult.
     */
    public static void startExport(ExportConfigFragment fragment) {
        Intent intent= new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/xml");
        intent.putExtra(Intent.EXTRA_TITLE, String.format("iptv_config_%s.xml",
                fragment.dateFormat.format(new Date())));

        // Offers the external storage root, as a file Uri in EXTRA_INITIAL_URI, as the picker's
        // starting location.
        File file =  Environment.getExternalStorageDirectory();
        Uri uri = Uri.fromFile(file);

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);

        fragment.startActivityForResult(intent, 3);
    }

    static void showExportResult(ExportConfigFragment fragment, boolean isSuccess) {
        // Skipped when the fragment is detached or its view is gone, for example when the export
        // finishes after the user has left.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        Resources resources = fragment.getContext().getResources();

        int id = isSuccess ? R.string.export_success_message : R.string.export_error_message;

        Snackbar.make(fragment.rootView, resources.getString(id),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted pick that carries data starts the export; a cancelled pick does
        // nothing.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // A fresh one-thread executor per export. Shutdown right after submitting lets the
            // task finish and then frees the thread.
            ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();
            new ExportConfigTask().executeOnExecutor(pool, data.getData());
            pool.shutdown();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_config, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        Button button = view.findViewById(R.id.export_button);

        // Type 0 of FragmentClickListener calls startExport for this fragment.
        button.setOnClickListener(new FragmentClickListener(this, 0));
    }

    /**
     * Built on the main thread while attached, capturing the context, the resolver and the proxy
     * settings before the background work starts.
     */
    public final class ExportConfigTask extends AsyncTask<Uri, Void, Boolean> {

        private final String tag = ExportConfigTask.class.getSimpleName();
        private final Context context;
        private final ContentResolver contentResolver;
        /**
         * The selected proxy id, where 0 counts as none, and whether proxy use is on.
         */
        private final long proxyId;
        private final boolean proxyUse;

        public ExportConfigTask() {
            context = getContext().getApplicationContext();
            proxyId = ProxyPrefs.getProxyId(context);
            contentResolver = context.getContentResolver();
            proxyUse = Preferences.getInstance(context).isProxyUse();
        }

        @Override
        protected final Boolean doInBackground(Uri... uris) {
            Uri uri = uris[0];

            ConfigWriter writer;
            try {
                writer = new ConfigWriter();
            } catch (ParserConfigurationException e) {
                return false;
            }

            // Any exception while reading the database or writing is logged and reported as false,
            // so the user still sees the error message.
            try {
                AppDatabase db = AppDatabase.getInstance(context);

                writer.writePlaylists(db.playlistDao().getAllVisible());

                writer.writeEpgSources(db.tvgSourceDao().getAllSources());

                List<TorneTra> udpProxies = db.torneTraDao().getAll();
                // The flag is true only when an id is set and proxy use is on. For example, id 5
                // with use on gives true.
                writer.writeUdpProxies(udpProxies, proxyId, proxyId != 0 && proxyUse);

                writer.writePreferences(db.channelDao().getAllChannelPreferences());

                IptvApplication application = IptvApplication.fromContext(context);
                // Favorites are the default playlist's channels sorted by number.
                Long accountId = application.createRepository().getDefaultPlaylist(context).getId();

                writer.writeFavorites(db.channelDao().getFilteredChannels(
                        accountId, Preferences.ChannelsSortMode.Number.getValue()),
                        db.categoryDao(), db.playlistDao());

                // Returns the write's own success flag for the picked document.
                return writer.writeToUri(contentResolver, uri);
            } catch (Exception e) {
                Log.e(tag, "Error creating configuration", e);
            }

            return false;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            // Runs on the main thread once the background work ends.
            showExportResult(ExportConfigFragment.this, result);
        }
    }
}
