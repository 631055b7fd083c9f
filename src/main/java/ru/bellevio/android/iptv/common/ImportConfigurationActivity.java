/*
 * Single-pane screen that sets the import title in onCreate and supplies a new ImportFragment each
 * time the base activity asks for its content.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

public class ImportConfigurationActivity extends BaseSinglePaneActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setTitle(R.string.import_fragment_title);
    }

    @Override
    protected final Fragment createContentFragment() {
        return new ImportFragment();
    }
}
