/*
 * Selects files by path: they are chosen through the app's SelectFileActivity, images through the
 * MediaStore pick action, and sources are saved without copying. Each picker uses the same request
 * code as its PlaylistHelper counterpart.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;

import ru.bellevio.android.iptv.common.ExportConfigCompatFragment;
import ru.bellevio.android.iptv.common.SelectFileActivity;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.TvgSource;

public final class LegacyImportHelper extends BaseImportHelper {

    @Override
    public final Fragment createFileFragment() {
        return new ExportConfigCompatFragment();
    }

    @Override
    public final void startFilePicker(Fragment fragment) {
        Context context = fragment.getContext();
        String filePath = Preferences.getInstance(context).getConfigurationPath();
        File filepath = new File(filePath);
        // The configured path is kept only if it is both readable and writable; otherwise
        // selection starts at the external storage root, so a read-only folder falls back there.
        if (!filepath.canWrite() || !filepath.canRead()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        Intent myIntent = new Intent(context, SelectFileActivity.class);
        // SelectFileActivity receives the start folder under the extra key FILEPATH_SELECT;
        // startOpenFile and startTvgFileSelection pass no start folder.
        myIntent.putExtra("FILEPATH_SELECT", filePath);
        fragment.startActivityForResult(myIntent, 103);
    }

    @Override
    protected final void startImagePicker(Activity activity) {
        Intent pickImageInt = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pickImageInt, 104);
    }

    @Override
    protected final void startOpenFile(Fragment fragment) {
        Context context = fragment.getContext();
        Intent myIntent = new Intent(context, SelectFileActivity.class);
        fragment.startActivityForResult(myIntent, 101);
    }

    @Override
    protected final void startTvgFileSelection(Fragment fragment) {
        Context context = fragment.getContext();
        Intent myIntent = new Intent(context, SelectFileActivity.class);
        fragment.startActivityForResult(myIntent, 102);
    }

    @Override
    public final void saveSource(@NonNull TvgSource source, Context context) {
        // Unlike PlaylistHelper, the source url is stored as given, with no local copy.
        new DatabaseTasks(context).saveTvgSource(source);
    }
}
