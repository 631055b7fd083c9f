/*
 * Finds which package owns the app's resources by asking for the package that defines a known
 * string resource. If that lookup throws, it returns the application's own package name.
 */
package helpers;

import android.content.Context;
import android.content.res.Resources;

import com.secuoia.player.R;

public final class AppPackageUtils {

    // region Public methods
    public static String getResourcePackage(final Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (final Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }
    //endregion
}
