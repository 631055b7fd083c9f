package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.ImportHelper;

/**
 * Single-pane screen with the export title, whose content is the fragment built by
 * ImportHelper.createFileFragment.
 */
public class ExportConfigurationActivity extends BaseSinglePaneActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setTitle(R.string.export_fragment_title);
    }

    @Override
    protected final Fragment createContentFragment() {
        return ImportHelper.INSTANCE.createFileFragment();
    }
}
