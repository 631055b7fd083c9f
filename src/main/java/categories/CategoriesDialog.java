package categories;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.secuoia.player.R;

import java.util.Collections;
import java.util.List;

import app.channel.dao.Category;
import app.channel.dao.Page;
import resources.ResourceIds;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

/**
 * The categories of all playlists with a check for each one under parental control. A check
 * changes the category's flag at once; the list follows the categories as they change.
 */
public final class CategoriesDialog {

    private final Context context;
    @Nullable
    private AlertDialog dialog;
    private List<Category> categories = Collections.emptyList();

    public CategoriesDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null until the first list of categories arrives.
     */
    @Nullable
    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The first list opens the dialog. A later list of the same length updates the checks of the
     * open dialog; one of another length opens it again with the new list.
     */
    public static void updateCategories(CategoriesDialog categoriesDialog, List<Category> list) {
        List<Category> previous = categoriesDialog.categories;
        categoriesDialog.categories = list == null ? Collections.emptyList() : list;
        List<Category> categories = categoriesDialog.categories;
        boolean[] checked = new boolean[categories.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = categories.get(i).isParentalControl();
        }

        AlertDialog dialog = categoriesDialog.dialog;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                return;
            }
            if (previous.size() == categories.size()) {
                ListView listView = dialog.getListView();
                for (int i = 0; i < checked.length; i++) {
                    listView.setItemChecked(i, checked[i]);
                }
                return;
            }
            dialog.dismiss();
        }

        Context context = categoriesDialog.context;
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = displayTitle(context, categories.get(i).getTitle());
        }
        categoriesDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.parental_control_title)
                .setMultiChoiceItems(titles, checked, (d, which, isChecked) ->
                        new DatabaseTasks(context).setCategoryFlag(
                                categoriesDialog.categories.get(which).getTitle(), isChecked))
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    /**
     * Predefined pages are stored under their kind's name and shown with their own title.
     */
    private static String displayTitle(Context context, String title) {
        try {
            return new Page(ResourceIds.valueOf(title), null).getTitle(context);
        } catch (IllegalArgumentException e) {
            return title;
        }
    }
}
