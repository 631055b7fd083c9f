/*
 * Screen that backs up the app configuration to an XML file in a folder the user picks. When the
 * view is created, it builds a timestamped file name, shows it in bold in the description, shows
 * the saved folder, and checks storage permission. The folder icon opens SelectDirectoryActivity
 * with request code 2, and its result updates and saves the folder. The export button runs
 * ExportConfigCompatTask on a one-thread executor, which writes database content through a
 * ConfigWriter and reports the outcome in a Snackbar. Permission and settings results go to a
 * StoragePermissionBase helper created in onCreate.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;
import ru.bellevio.android.iptv.common.util.TintUtils;

/**
 * A fragment to backup IPTV Player app configuration.
 */
public class ExportConfigCompatFragment extends Fragment {

    /**
     * Formats the time the view was created into the export file name, using the default locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private View rootView;
    private TextView folderText;
    /**
     * Starts from the saved preference and changes only when SelectDirectoryActivity returns a
     * different folder.
     */
    private String folderPath;
    /**
     * Fixed when the view is created; every export made from the same view uses this name.
     */
    private String fileName;
    /**
     * Created in onCreate, before onViewCreated calls checkAndRequestPermissions on it.
     */
    private ExportStoragePermissionHelper permissionHelper;

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getContext();

        rootView = view;
        TextView descriptionText = (TextView) view.findViewById(R.id.export_description);
        // Name is iptv_config_ plus the 15-character stamp plus .xml, 31 characters in all.
        fileName = String.format("iptv_config_%s.xml", this.dateFormat.format(new Date()));

        // The string resource takes the file name as its format argument.
        String text = String.format(context.getString(R.string.export_fragment_description), fileName);
        String bold = fileName;

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Show the file name in bold
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        // The span runs from the first occurrence of the file name to its end. For example, a name
        // starting at index 20 gives the range 20 to 51.
        ssb.setSpan(boldSpan, text.indexOf(bold), text.indexOf(bold) + bold.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        descriptionText.setText(ssb);

        Preferences preferences = Preferences.getInstance(context);
        folderPath = preferences.getConfigurationPath();

        folderText = (TextView) view.findViewById(R.id.export_folder_text);
        folderText.setText(folderPath);

        // Tints the folder icon to match the current theme.
        ImageView contextBarImage = (ImageView) view.findViewById(R.id.context_bar_image);
        Drawable contextBarDrawable = contextBarImage.getDrawable();
        contextBarDrawable = TintUtils.tintDrawableWithTheme(contextBarDrawable, context);
        contextBarImage.setImageDrawable(contextBarDrawable);

        contextBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String folder = ExportConfigCompatFragment.this.folderPath;
                File folderFile = new File(folder);
                // A folder that cannot be both read and written, including one that does not
                // exist, makes the picker open at the external storage root instead.
                boolean isExist = folderFile.canWrite() && folderFile.canRead();
                if (!isExist)
                    folder = Environment.getExternalStorageDirectory().getAbsolutePath();

                // The starting folder goes in the PATH_CHANGE extra; request code 2 identifies
                // this result in onActivityResult.
                Intent intent = new Intent(ExportConfigCompatFragment.this.getContext(), SelectDirectoryActivity.class);
                intent.putExtra("PATH_CHANGE", folder);
                ExportConfigCompatFragment.this.startActivityForResult(intent, 2);
            }
        });

        Button button = (Button) view.findViewById(R.id.export_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                String folder = ExportConfigCompatFragment.this.folderPath;

                // Builds a plain path string and parses it into a Uri without a scheme, which is
                // what writeToUri receives.
                String fullPath = folder + "/" + ExportConfigCompatFragment.this.fileName;
                // A fresh one-thread executor per click. Calling shutdown right after submitting
                // still lets the queued task run, and then releases the thread.
                ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();

                new ExportConfigCompatTask().executeOnExecutor(pool, Uri.parse(fullPath));
                pool.shutdown();
            }
        });

        // Runs after rootView is set, since the helper's Snackbar is anchored to it.
        this.permissionHelper.checkAndRequestPermissions();
    }

    /**
     * Does nothing once the fragment has lost its context or its view, for example when the export
     * finishes after the user has left the screen.
     */
    static void showExportResult(ExportConfigCompatFragment fragment, boolean isSuccess) {
        Context context = fragment.getContext();
        if (context == null || fragment.getView() == null)
            return;
        Resources resources = context.getResources();

        String text = isSuccess
                ? resources.getString(R.string.export_success_message)
                : resources.getString(R.string.export_error_message);

        Snackbar.make(fragment.rootView, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A folder pick is stored only when it differs from the current one, updating both the
        // label and the preference. Any other request code, or a cancelled pick, goes to the
        // permission helper to handle a return from the settings screen.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String folder = data.getData().getPath();
            if (!this.folderPath.equals(folder)) {
                this.folderPath = folder;
                this.folderText.setText(folder);

                Context context = getContext();
                Preferences.getInstance(context).setConfigurationPath(folder);
            }
        } else
            this.permissionHelper.onSettingsResult(requestCode);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so it is ready for onViewCreated and for permission
        // callbacks.
        this.permissionHelper = new ExportStoragePermissionHelper();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_config_compat, container, false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        // The helper sees the grant results before the framework does.
        this.permissionHelper.onRequestPermissionsResult2(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Storage permission helper for this fragment; its notice stays until dismissed and is
     * anchored to the root view.
     */
    private final class ExportStoragePermissionHelper extends
                    StoragePermissionBase {

        public ExportStoragePermissionHelper() {
            super(ExportConfigCompatFragment.this);
        }

        @Override
        protected final Snackbar createSnackbar() {
            return Snackbar.make(rootView,
                    R.string.storage_permission_required_to_access_files,
                    Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Constructed on the main thread while the fragment is attached. It captures the application
     * context, the content resolver and the proxy settings, so the background step only reads the
     * database and writes the file.
     */
    public final class ExportConfigCompatTask extends AsyncTask<Uri, Void, Boolean> {

        private final Context context;

        private final ContentResolver contentResolver;

        /**
         * Id of the selected UDP proxy; 0 counts as no proxy selected.
         */
        private final long proxyId;

        /**
         * Whether proxy use is switched on in preferences.
         */
        private final boolean proxyUse;

        public ExportConfigCompatTask() {
            this.context = getContext().getApplicationContext();
            this.proxyId = ProxyPrefs.getProxyId(this.context);
            this.contentResolver = this.context.getContentResolver();
            this.proxyUse = Preferences.getInstance(this.context).isProxyUse();
        }

        @Override
        protected final Boolean doInBackground(Uri... uris) {
            // Only the first Uri is used.
            Uri uri = uris[0];

            ConfigWriter writer;
            try {
                // A parser setup failure reports false instead of throwing.
                writer = new ConfigWriter();
            } catch (ParserConfigurationException e) {
                return false;
            }

            AppDatabase db = AppDatabase.getInstance(this.context);
            // Only visible playlists are exported.
            writer.writePlaylists(db.playlistDao().getAllVisible());

            writer.writeEpgSources(db.tvgSourceDao().getAllSources());

            List<TorneTra> udpProxies = db.torneTraDao().getAll();
            // The selected id is passed with a flag that is true only when an id is set and proxy
            // use is on. For example, id 3 with use off gives false.
            writer.writeUdpProxies(udpProxies,
                    this.proxyId, this.proxyId != 0L && this.proxyUse);

            writer.writePreferences(db.channelDao().getAllChannelPreferences());

            IptvApplication application = IptvApplication.fromContext(this.context);
            // Favorites are the default playlist's channels sorted by number; the category and
            // playlist DAOs are passed in for the writer's lookups.
            Long accountId = application.createRepository().getDefaultPlaylist(this.context).getId();

            writer.writeFavorites(db.channelDao().getFilteredChannels(
                    accountId, Preferences.ChannelsSortMode.Number.getValue()),
                    db.categoryDao(), db.playlistDao());

            // The task's result is the writer's own success flag for this Uri.
            return writer.writeToUri(contentResolver, uri);
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            // Runs on the main thread after the background work.
            showExportResult(ExportConfigCompatFragment.this, result);
        }
    }
}
