package platform;

import android.os.Build;

/**
 * The API level of the device the code runs on.
 */
public final class AndroidVersion {
    private AndroidVersion() {}

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
