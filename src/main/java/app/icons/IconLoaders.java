/*
 * Process-wide holder of icon loading state. getImageLoader lazily builds one Picasso with the
 * disk-backed fetcher and an LruCache that clearIconMap can empty. getLoader creates the singleton
 * on first use and picks the leanback or default loader from the UI mode preference. A preference
 * listener repeats that choice when "ui_mode" changes. Once created, the default and leanback
 * loaders stay cached across re-initialisation.
 */
package app.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.util.Consumer;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.StoreFactory;
import ru.bellevio.android.iptv.common.util.CacheDirectory;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Simple holder of default and leanback IconLoaders.
 */
public final class IconLoaders implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static Picasso sharedImageLoader;
    private static IconLoaders instance;
    private static IconLoader defaultLoader;
    private static IconLoader leanbackLoader;
    private static LruCache iconMapCache;
    private final Context context;
    private final StoreFactory app;
    private IconLoader loader = null;

    /**
     * Not synchronized; the application context must be an IptvApplication, because its UI factory
     * wraps the builder.
     */
    public static Picasso getImageLoader(Context context) {
        if (sharedImageLoader == null) {
            LruCache cache = iconMapCache = new LruCache(context);
            Context appContext = context.getApplicationContext();
            Picasso.Builder builder = new Picasso.Builder(appContext);
            File cacheDir = CacheDirectory.get(appContext);
            builder.addRequestHandler(new CachedBitmapFetcher(cacheDir));
            builder.memoryCache(cache);

            sharedImageLoader = ((IptvApplication) context.getApplicationContext()).createUiFactory().wrapListener(builder).build();
        }
        return sharedImageLoader;
    }

    /**
     * Passes the current shared instance, which is null until getImageLoader has run.
     */
    public static void runWithImageLoader(Consumer<Picasso> consumer) {
        consumer.accept(sharedImageLoader);
    }

    public IconLoaders(Context context) {
        this.context = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        this.app = IptvApplication.fromContext(this.context).createUiFactory();
    }

    public static synchronized IconLoader getLoader(Context context) {
        if (instance == null)
            initialize(context);

        return instance.loader;
    }

    /**
     * getLoader runs first because the factory that creates the loader lives on the singleton.
     */
    public static synchronized IconLoader getLeanbackLoader(Context context) {
        getLoader(context);

        if (leanbackLoader == null)
            leanbackLoader = instance.app.createStore(context);

        return leanbackLoader;
    }

    public static synchronized IconLoader getDefaultLoader(Context context) {
        getLoader(context);

        if (defaultLoader == null)
            defaultLoader = instance.app.createDatabase(context);

        return defaultLoader;
    }

    /**
     * Replaces the singleton and reads the UI mode; existing loaders are kept, so a mode switch
     * only changes which one getLoader returns.
     */
    private static void initialize(Context context) {
        instance = new IconLoaders(context);
        Context appContext = context.getApplicationContext();
        if (Preferences.getInstance(context).getUiMode() == Preferences.UiMode.LEANBACK)
            instance.loader = getLeanbackLoader(appContext);
        else
            instance.loader = getDefaultLoader(appContext);
    }

    public static synchronized void clearIconMap() {
        LruCache cache = iconMapCache;
        if (cache != null)
            cache.clear();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignored before the first initialisation and for every other key.
        if (instance != null && "ui_mode".equals(key))
            initialize(context);
    }
}
