package ru.bellevio.android.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import app.icons.StoragePermissionSnackbar;
import ru.bellevio.android.iptv.common.BaseSinglePaneActivity;
import ru.bellevio.android.iptv.common.IptvApplication;

/**
 * The playlists screen: recent playlists, adding one by URL or file, and the storage permission
 * panel that local files need. The free version shows the list with its upsell row.
 */
public class PlaylistsActivity extends BaseSinglePaneActivity {

    StoragePermissionSnackbar permissionHelper;

    /**
     * The buttons of the permission panel.
     */
    public final PermissionActions playlistActions = new PermissionActions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the fragment's views, which ask it whether the panel is needed.
        permissionHelper = new StoragePermissionSnackbar(this, this::onPermissionGranted);
        super.onCreate(savedInstanceState);
        setTitle(R.string.playlists_title);
    }

    @Override
    protected Fragment createContentFragment() {
        return IptvApplication.fromActivity(this).isFreeVersion()
                ? new PlaylistsFragment()
                : new ru.bellevio.android.iptv.common.PlaylistsFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionHelper.onResume3();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult2(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onSettingsResult(requestCode);
    }

    private void onPermissionGranted() {
        View panel = findViewById(R.id.permission_layout);
        if (panel != null)
            panel.setVisibility(View.GONE);
    }

    public final class PermissionActions {
        /**
         * Opens the app's page in the system settings, where the permission can be granted.
         */
        public void onPrimaryClick() {
            permissionHelper.openSettingsForPermission();
        }

        /**
         * Asks for the permission.
         */
        public void onSecondaryClick() {
            permissionHelper.requestPermissions();
        }
    }
}
