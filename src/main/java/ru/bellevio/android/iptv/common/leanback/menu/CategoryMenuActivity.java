/*
 * Leanback screen for a category's action menu; onCreate only inflates the category menu layout,
 * and menu fragments shown here read their input from this activity's intent extras.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.secuoia.player.R;

public class CategoryMenuActivity extends FragmentActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leanback_category_menu);
    }
}
