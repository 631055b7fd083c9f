/*
 * Loader that imports a configuration from a content Uri on a background thread. loadInBackground
 * parses it with ConfigParser and applies it with ConfigApplier in the given mode. It returns an
 * ImportResult with the apply outcome and translated warnings, or false with one translated error.
 * The result is cached, so a later start redelivers it instead of importing again.
 */
package app.playlist.importer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.secuoia.player.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config.ConfigApplier;
import app.util.FileDownloader;
import iptv.config.Config;
import iptv.config.ConfigException;
import iptv.config.ConfigParser;
import ru.bellevio.android.iptv.common.IptvApplication;

public final class PlaylistImportLoader extends AsyncTaskLoader {
    private final Uri uri;
    private final int importMode;
    /**
     * The last delivered result. A non-null value means the import has already run.
     */
    private Object result;

    public PlaylistImportLoader(Context context, Uri uri, int importMode) {
        super(context);
        this.uri = uri;
        this.importMode = importMode;
    }

    /**
     * The import runs once; a restart after it (a new screen) gets the same result.
     */
    @Override
    protected final void onStartLoading() {
        if (result != null)
            deliverResult(result);
        else
            forceLoad();
    }

    @Override
    public final void deliverResult(Object data) {
        // Caches each result before passing it on, which onStartLoading relies on.
        result = data;
        super.deliverResult(data);
    }

    @Override
    public final Object loadInBackground() {
        Config config;
        boolean success = false;
        ConfigParser parser = new ConfigParser();
        config = new Config();
        InputStream input = null;
        // At most one error is added, because each failure path adds one entry and ends the try.
        List<String> errors = new ArrayList<>(1);
        try {
            Context context = getContext();
            ContentResolver resolver = context.getContentResolver();
            input = resolver.openInputStream(uri);
            config = parser.parse2(input);
            // A failed cast or a null component lands in the generic catch below and is reported
            // like a format error.
            Objects.requireNonNull(((IptvApplication) context).getComponent2());
            ConfigApplier applier = new ConfigApplier(context);
            success = applier.applyConfig(config, importMode);
        } catch (ConfigException le) {
            // Parser error codes become user-facing text.
            errors.add(resolveErrorMessage(le.getErrorCode()));
        } catch (Exception e) {
            Log.w(PlaylistImportLoader.class.getSimpleName(), "Error parsing", e);
            // Any other failure, including I/O on the Uri, is reported as a format problem.
            errors.add(resolveErrorMessage("OTHER_XML_FORMAT_EXCEPTION"));
        } finally {
            // Runs on every path. input is still null if opening the Uri failed.
            FileDownloader.closeQuietly(input);
        }
        if (!errors.isEmpty()) {
            return new ImportResult<>(false, errors);
        } else {
            List<String> warnings = config.getWarnings();
            if (warnings != null) {
                for (int i = 0; i < warnings.size(); i++) {
                    String message = warnings.get(i);
                    message = resolveErrorMessage(message);
                    // Warnings are rewritten in place with the same lookup, so codes it does not
                    // know become null.
                    warnings.set(i, message);
                }
            }
            return new ImportResult<>(success, warnings);
        }
    }

    /**
     * Maps a code to a string resource. Format and version codes ask the user to re-export, and a
     * newer config version asks them to update the app. Any other code gives null, and a null code
     * throws.
     */
    private String resolveErrorMessage(String message) {
        Objects.requireNonNull(message);
        String resolved;
        switch (message) {
            case "ERROR_WRONG_ROOT_TAG":
            case "ERROR_UNKNOWN_VERSION":
            case "OTHER_XML_FORMAT_EXCEPTION":
                resolved = getContext().getResources().getString(R.string.import_message_reexport_configuration);
                break;

            case "ERROR_NEWER_CONFIG_VERSION":
                resolved = getContext().getResources().getString(R.string.import_message_update_app);
                break;

            default:
                resolved = null;
                break;
        }
        return resolved;
    }
}
