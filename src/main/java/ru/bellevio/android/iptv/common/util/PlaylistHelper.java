/*
 * Selects files and images through the system document pickers, ACTION_OPEN_DOCUMENT or
 * ACTION_GET_CONTENT. A source with a content uri is copied into local storage before it is saved.
 * launchPicker and launchGetContent apply one intent configurator, so both actions ask for the
 * same category, type and flags.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import java.io.IOException;

import ru.bellevio.android.iptv.common.ExportConfigFragment;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.TvgSource;

@RequiresApi(api = Build.VERSION_CODES.Q)
public final class PlaylistHelper extends BaseImportHelper {

    public static final int FLAGS;

    static {
        FLAGS = 0;
    }

    @Override
    public final void startFilePicker(Fragment fragment) {
        // The picker is limited to XML files. If it cannot be started, the exception is swallowed
        // and nothing opens.
        try {
            Intent myIntent = new Intent(Intent.ACTION_GET_CONTENT);
            myIntent.addCategory(Intent.CATEGORY_OPENABLE);
            myIntent.setType("*/*");
            myIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"text/xml"});
            fragment.startActivityForResult(myIntent, 103);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final Fragment createFileFragment() {
        return new ExportConfigFragment();
    }

    @Override
    protected final void startImagePicker(Activity activity) {
        // Any image type is accepted; the result comes back with code 104 and reaches
        // onChannelIconPicked through ImportHelper.
        Intent myIntent = new Intent(Intent.ACTION_GET_CONTENT);
        myIntent.addCategory(Intent.CATEGORY_OPENABLE);
        myIntent.setType("image/*");
        activity.startActivityForResult(myIntent, 104);
    }

    @Override
    protected final void startOpenFile(Fragment fragment) {
        // The playlist file is opened again later, so its read grant is asked to persist.
        launchPicker(fragment, 101, intent -> {
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        });
    }

    @Override
    protected final void startTvgFileSelection(Fragment fragment) {
        // The guide file is copied when chosen, so a one-time read grant is enough.
        launchPicker(fragment, 102, intent -> {
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        });
    }

    @Override
    public final void saveSource(@NonNull TvgSource source, Context context) throws IOException {
        String url = source.getLocalUri();
        if (url != null && URLUtil.isContentUrl(url)) {
            try {
                Uri uri = ChannelIconFiles.cacheUri(context, Uri.parse(url));
                source.setUrl(uri.toString());
                new DatabaseTasks(context).saveTvgSource(source);
            } catch (SecurityException exc) {
                // A SecurityException while reading the uri is rethrown as an IOException carrying
                // the cannot_open_file message with the url, which ImportHelper shows as a toast.
                throw new IOException(String.format(context.getString(R.string.cannot_open_file), url), exc);
            }
        } else {
            new DatabaseTasks(context).saveTvgSource(source);
        }
    }

    private void launchPicker(Fragment fragment, int requestCode, Consumer<Intent> configurator) {
        // Non-TV devices try ACTION_OPEN_DOCUMENT first. TV devices, and devices where no activity
        // handles that action, fall back to ACTION_GET_CONTENT. Any other launch error ends
        // without a fallback.
        if (!PlayerUtils.isTelevision(fragment.getContext())) {
            Intent docIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            configurator.accept(docIntent);
            try {
                fragment.startActivityForResult(docIntent, requestCode);
                return;
            } catch (ActivityNotFoundException ignore) {
            } catch (Exception e) {
                return;
            }
        }

        launchGetContent(fragment, requestCode, configurator);
    }

    private void launchGetContent(Fragment fragment, int requestCode, Consumer<Intent> configurator) {
        try {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            configurator.accept(getContent);
            // Launch failures are swallowed, so the caller gets no result.
            fragment.startActivityForResult(getContent, requestCode);
        } catch (Exception e) {
            return;
        }
    }
}
