/*
 * Directory picker built on SelectFileActivity. Tapping a folder descends into it and updates
 * path, files are ignored, and the confirm button returns the folder that is currently open. The
 * options menu opens NewFolderDialogFragment, and createFolder makes the new folder inside the
 * current path. The start path comes from the PATH_CHANGE intent extra and is shown as the action
 * bar subtitle.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.secuoia.player.R;

import app.dialog.NewFolderDialogFragment;
import app.util.StringUtils;

import java.io.File;

import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.TintUtils;

public class SelectDirectoryActivity extends SelectFileActivity {

    private File selectedDirectory;
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.confirm_folder_button) {
                // Returns the directory currently open, taken from path, rather than
                // selectedDirectory.
                finishWithFile(new File(path));
            } else if (viewId == R.id.cancel_button) {
                SelectDirectoryActivity.this.finish();
            }
        }
    };

    public final void createFolder(String folderName) {
        // Empty names are ignored; the new folder goes directly under the current path.
        if (!StringUtils.isEmpty(folderName)) {
            new File(path + "/" + folderName).mkdir();
        }
    }

    @Override
    public final void onFileSelected(@NonNull File file) {
        // Only directories are followed, and path is updated before openDirectory receives it.
        if (file.isDirectory()) {
            super.openDirectory(path = file.getAbsolutePath());
            selectedDirectory = file;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // containerId is assigned ahead of super.onCreate, so the value is already in place during
        // base-class creation.
        containerId = R.id.select_file_fragment_container;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_directory);
        updateTitle();
        selectedDirectory = new File(super.path);
        ((Button) findViewById(R.id.confirm_folder_button)).setOnClickListener(buttonClickListener);
        ((Button) findViewById(R.id.cancel_button)).setOnClickListener(buttonClickListener);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id that onOptionsItemSelected matches to open the new-folder dialog.
        menu.add(0, 0, 0, R.string.select_folder_menu_create);
        MenuItem createDirectoryItem = menu.getItem(0);
        createDirectoryItem.setIcon(R.drawable.ic_action_create_new_folder);
        MenuItemCompat.setShowAsAction(createDirectoryItem, 2);
        TintUtils.tintMenuWithContext(menu, getSupportActionBar().getThemedContext());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        if (action == 0) {
            NewFolderDialogFragment dialog = new NewFolderDialogFragment();
            DialogUtils.showDialog(getSupportFragmentManager(), dialog);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    final void loadPathFromIntent() {
        this.path = getIntent().getExtras().getString("PATH_CHANGE");
    }

    @Override
    final void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(this.getResources().getString(R.string.select_folder_intro));
        actionBar.setSubtitle(this.path);
    }
}
