/*
 * Lets the user pick an exported XML file, or takes one passed in the "_uri" argument, and imports
 * it through PlaylistImportLoader with loader id 0. startImport turns the checked radio button
 * into a mode, disables the button, shows progress and restarts the loader. onLoadFinished then
 * shows the outcome text and re-enables the button. Reattaching to an existing loader in
 * onViewCreated keeps an import going across configuration changes.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.secuoia.player.R;

import java.util.List;

import app.playlist.importer.ImportResult;
import app.playlist.importer.PlaylistImportLoader;

/**
 * The configuration import screen: picks an XML file made by the export, reads it with
 * PlaylistImportLoader and shows the outcome. A file URI handed to the screen ("_uri") is
 * imported at once.
 */
public class ImportFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * The request code that onActivityResult matches for the file picker.
     */
    private static final int REQUEST_PICK_FILE = 5;

    private RadioGroup modeGroup;
    private Button importButton;
    private ProgressBar progress;
    private TextView resultText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modeGroup = view.findViewById(R.id.import_mode);
        importButton = view.findViewById(R.id.import_button);
        progress = view.findViewById(R.id.import_progress);
        resultText = view.findViewById(R.id.import_result);

        importButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/xml", "application/xml"});
            startActivityForResult(intent, REQUEST_PICK_FILE);
        });

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Bundle arguments = getArguments();
        Uri uri = arguments != null ? arguments.getParcelable("_uri") : null;
        // initLoader is called only when a loader already exists, so onCreateLoader is never
        // reached with its null args.
        if (loaderManager.getLoader(0) != null) {
            // A running or finished import survives a configuration change.
            loaderManager.initLoader(0, null, this);
        } else if (savedInstanceState == null && uri != null) {
            startImport(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, starts nothing.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null)
            startImport(data.getData());
    }

    /**
     * The checked mode decides where imported playlists go in the recent list: 1 after the saved
     * ones (newest), 2 before them, 0 with their exported access times.
     */
    private void startImport(Uri uri) {
        int checked = modeGroup.getCheckedRadioButtonId();
        // When neither the newest nor the oldest button is checked, including when none is
        // checked, the mode is 0.
        int mode = checked == R.id.import_mode_newest ? 1 : checked == R.id.import_mode_oldest ? 2 : 0;
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        args.putInt("mode", mode);
        // The button stays disabled until onLoadFinished, so a second pick cannot start while one
        // runs.
        importButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        // restartLoader discards any earlier import loader, so a new file always replaces the
        // previous result.
        LoaderManager.getInstance(this).restartLoader(0, args, this);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
        // args is always the bundle built in startImport, because only restartLoader reaches this
        // method.
        return new PlaylistImportLoader(requireContext(), args.getParcelable("uri"), args.getInt("mode"));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        // A null or false success gives the failure text.
        ImportResult<Boolean, List<String>> result = (ImportResult<Boolean, List<String>>) data;
        StringBuilder text = new StringBuilder(getString(Boolean.TRUE.equals(result.getSuccess())
                ? R.string.import_message_success : R.string.import_message_failure));
        List<String> messages = result.getMessages();
        // Each non-null message goes on its own line after the headline; for example, one message
        // gives the headline, a newline and that message.
        if (messages != null) {
            for (String message : messages) {
                if (message != null)
                    text.append('\n').append(message);
            }
        }
        progress.setVisibility(View.GONE);
        importButton.setEnabled(true);
        resultText.setText(text);
        resultText.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is released, because the shown text does not depend on the loader.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
