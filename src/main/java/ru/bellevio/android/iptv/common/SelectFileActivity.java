/*
 * Activity for browsing the file system and picking a file. It shows a FileBrowserFragment for the
 * starting folder, taken from the FILEPATH_SELECT extra or else the external storage root.
 * Choosing a directory pushes another fragment onto the back stack, named by its path; choosing a
 * file returns its file Uri as the result. The current path follows the back stack, is shown as
 * the title and is saved across recreation. Once storage access is granted, the permission helper
 * reloads every fragment.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.secuoia.player.R;

import app.util.StringUtils;
import ru.bellevio.android.iptv.common.util.PermissionHelper;
import ru.bellevio.android.iptv.common.util.StoragePermissionBase;

import java.io.File;

/**
 * Activity to select file/directory.
 */
public class SelectFileActivity extends IptvBaseActivity implements
        FileBrowserFragment.FileSelectionListener,
        FragmentManager.OnBackStackChangedListener {

    private final PermissionHelper permissionHelper = new StoragePermissionHelper();

    protected String path;
    /**
     * Left at -1, it makes onCreate fall back to the activity's content view.
     */
    protected int containerId = -1;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);

        if (containerId == -1)
            containerId = android.R.id.content;

        // Fresh start only. A restored activity gets its fragments back from the fragment manager,
        // so here only the path needs restoring.
        if (savedInstanceState == null) {
            loadPathFromIntent();

            String initialPath = this.path;
            Fragment fragment = new FileBrowserFragment();
            Bundle args = new Bundle();
            args.putString("path", initialPath);
            fragment.setArguments(args);

            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .commit();
        } else {
            path = savedInstanceState.getString("path");
        }

        updateTitle();
        permissionHelper.checkAndRequestPermissions();
    }

    public final void openDirectory(String directory) {
        Fragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putString("path", directory);
        fragment.setArguments(args);

        // The back stack entry is named after the directory, and onBackStackChanged reads that
        // name back as the current path.
        fragmentManager.beginTransaction()
                 .replace(containerId, fragment)
                 .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                 .addToBackStack(directory)
                 .commit();
    }

    void loadPathFromIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String directoryPath = extras != null
                ? extras.getString("FILEPATH_SELECT")
                : "";

        // A missing or empty extra falls back to the external storage root.
        path = StringUtils.isEmpty(directoryPath)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : directoryPath;
    }

    /**
     * Casts every fragment the manager holds to FileBrowserFragment and reloads it.
     */
    static void refreshFragments(SelectFileActivity activity) {
        for (Fragment fragment : activity.fragmentManager.getFragments()) {
            ((FileBrowserFragment)fragment).reload();
        }
    }

    @Override
    public void onFileSelected(@NonNull File file) {
        // For a directory, path is updated before its fragment is pushed; a file ends the
        // activity.
        if (file.isDirectory())
            openDirectory(path = file.getAbsolutePath());
        else
            finishWithFile(file);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the permission helper first, so a return from the settings screen
        // is noticed.
        permissionHelper.onSettingsResult(requestCode);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackStackChanged() {
        // The path follows the top back stack entry. For example, after opening /a and then /a/b,
        // popping once leaves /a on top. An empty back stack means the first fragment, whose path
        // is read from the intent again.
        int backStackCount = fragmentManager.getBackStackEntryCount();

        if (backStackCount > 0) {
            FragmentManager.BackStackEntry backEntry =
                    fragmentManager.getBackStackEntryAt(backStackCount - 1);

            String backStackName = backEntry.getName();

            if (backStackName != null)
                path = backStackName;
        } else
            loadPathFromIntent();

        updateTitle();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult2(requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated activity restores both the path and the title.
        outState.putString("path", path);
    }

    /**
     * A null file ends with RESULT_CANCELED; otherwise the result intent carries a file Uri as its
     * data.
     */
    public final void finishWithFile(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            setResult(RESULT_OK, new Intent().setData(uri));
        } else
            setResult(RESULT_CANCELED);

        finish();
    }

    void updateTitle() {
        setTitle(path);
    }

    private final class StoragePermissionHelper extends
            StoragePermissionBase {
        public StoragePermissionHelper() {
            super(SelectFileActivity.this, 1);
        }

        /**
         * After the base handling, reloads the file lists so they show content that was unreadable
         * before.
         */
        @Override
        protected final void onPermissionGranted() {
            super.onPermissionGranted();

            refreshFragments(SelectFileActivity.this);
        }

        @Override
        protected final Snackbar createSnackbar() {
            // Notice anchored to the fragment container, shown until dismissed.
            return Snackbar.make(findViewById(containerId),
                    R.string.storage_permission_required_to_access_files,
                    Snackbar.LENGTH_INDEFINITE);
        }
    }
}
