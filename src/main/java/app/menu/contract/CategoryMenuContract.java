/*
 * Launch contract for CategoryMenuActivity: createIntent copies the PageDesc's parental-control
 * flag, channel count and page JSON into extras, and parseResult turns the activity's result code
 * into a Boolean.
 */
package app.menu.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.dao.PageDesc;

import ru.bellevio.android.iptv.common.leanback.menu.CategoryMenuActivity;

public final class CategoryMenuContract extends ActivityResultContract {

    @Override
    @NonNull
    public final Intent createIntent(@NonNull Context context, Object obj) {
        // obj must be a PageDesc, and getPage() must not be null because toJson() is called on
        // it.
        PageDesc pagedesc = (PageDesc) obj;
        int defaultIndex = CategoryMenuActivity.DEFAULT_INDEX;
        obj = new Intent(context, CategoryMenuActivity.class);
        ((Intent) obj).putExtra("parentalControl", pagedesc.isParentalControl());
        ((Intent) obj).putExtra("channelsCount", pagedesc.getChannelsCount());
        ((Intent) obj).putExtra("page", pagedesc.getPage().toJson());
        return ((Intent) (obj));
    }

    @Override
    public final Object parseResult(int i, @Nullable Intent intent) {
        // -1 is Activity.RESULT_OK, so only an accepted result gives true, and a cancel or any
        // other code gives false.
        return Boolean.valueOf(i == -1);
    }
}
