/*
 * One launchable target of an external player: a package and an optional activity class. tryPlay
 * builds a VIEW intent, asks the package manager whether any activity resolves it, and only then
 * starts it. Subclasses change the intent through buildIntent. isInstalled checks the package
 * alone, so it can be true while tryPlay still fails.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;

import java.util.List;
import java.util.Objects;

class PlayerComponent {
    private final String packageName;
    private final String className;

    protected Intent buildIntent(Uri uri, PlaybackRequest request) {
        Intent intent = new Intent("android.intent.action.VIEW");

        intent.setDataAndType(uri, "video/*");

        // With no class name the intent is limited to the package and Android picks the matching
        // activity; with one, it goes to that exact component.
        if (className == null)
            intent.setPackage(this.packageName);
        else
            intent.setClassName(this.packageName, this.className);

        return intent;
    }

    final boolean isInstalled(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            pm.getApplicationInfo(this.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    final boolean tryPlay(Context context, PlaybackTarget target) {
        Uri uri = target.getUri();
        PlaybackRequest request = target.getRequest();

        Intent intent = buildIntent(uri, request);

        PackageManager pm = context.getPackageManager();

        // Resolving first avoids the exception startActivity throws when no activity matches.
        List<ResolveInfo> res = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (res != null && res.size() > 0) {
            try {
                context.startActivity(intent);
                Objects.requireNonNull(request);
                logPlaying(uri, packageName);
                return true;
            } catch (Exception e) {
                Log.w("j", "Cannot start player " + packageName, e);
            }
        }

        return false;
    }

    PlayerComponent(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    static void logPlaying(Uri uri, String packageName) {
        Log.i("j", "Playing url " + uri + " with " + packageName);
    }

    final String getPackageName() {
        return this.packageName;
    }
}
