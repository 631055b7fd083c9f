package ru.bellevio.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import ru.bellevio.android.iptv.common.player.PlaybackService;

/**
 * What Android does for the app and Robolectric leaves to the caller: the app's bound service
 * answers the bind that the application makes while it starts, and started services run. Test
 * classes using it run with {@code @LazyApplication(LazyLoad.ON)}, so that {@link #start()} comes
 * before the application is created, and with {@link AppTestRunner}.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the app: the playback service is made ready for the bind, then the application is created. */
    public static Application start() throws Exception {
        return start("");
    }

    /** Starts the app as start() does, on a device with these qualifiers (e.g. "+television"), if any. */
    public static Application start(String qualifiers) throws Exception {
        PlaybackService service = new PlaybackService();
        Method bind = ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
        bind.setAccessible(true);
        bind.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                new ComponentName("com.secuoia.player", PlaybackService.class.getName()), service.onBind(null));
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Application app = RuntimeEnvironment.getApplication();
        // the channel icon map, the update server and the custom ads are looked up on this machine
        // (a closed port unless a test serves them)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("icon_map_url", "http://127.0.0.1:9/map.gz")
                .putString("update_config_url", "http://127.0.0.1:9/update/config.txt")
                .putString("custom_ad_config_url", "http://127.0.0.1:9/customAds.txt").commit();
        // the app runs in its main process, named after the package
        ShadowApplication.setProcessName(app.getPackageName());
        ServiceController.of(service, new Intent(app, PlaybackService.class)).create();
        return app;
    }

    /** Runs the services that were started with startService, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
