/*
 * Shows house ads read from a downloadable properties file, rotating through them in one banner
 * view. A refresh task runs loadAds on a low-priority background thread. loadAds re-downloads the
 * config at most every six hours, parses it with readAds, and posts showRunnable back to the
 * handler. There showPendingAd either shows a deferred ad or calls requestAd to pick the next
 * entry, and requestAd also schedules the next refresh. attach must run before any refresh, and
 * createView must run before anything can be displayed.
 */
package ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.secuoia.player.R;

import app.util.FileDownloader;
import logging.Logger;
import logging.TaskQueue;
import urls.ResultFactory;
import app.icons.IconLoaders;
import ru.bellevio.android.iptv.common.util.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class CustomAdBanner extends AdHolder {

    /**
     * Static, so the rotation position is shared by every banner instance and carries over to new
     * ones; it starts at -1 so the first requestAd picks index 0.
     */
    private static int adIndex = -1;
    public static final int logTag = 0;
    /**
     * Written by the loader thread and read on the handler's thread, hence volatile; null means
     * not loaded yet, while an empty list means ads are disabled or none are configured.
     */
    private volatile List<AdItem> ads;
    /**
     * Modification value from the last config download, compared in loadAds to decide whether to
     * reread the file; starts at 0.
     */
    private long configModified;
    private View rootView = null;
    private Context context;
    private File configFile;
    private final Handler handler;
    private TextView headlineView;
    private TextView bodyView;
    private Button callToActionView;
    private ImageView iconView;
    private boolean isShown;
    private boolean visible;
    private boolean destroyed;
    private AdItem pendingAd;
    private final int layoutRes;
    private final String configUrl;
    private final Runnable refreshRunnable;
    private final Runnable showRunnable;

    /**
     * The handler binds to the looper of the constructing thread, so construction must happen on a
     * thread with a looper, and all posted runnables run there.
     */
    public CustomAdBanner() {
        visible = true;
        this.handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // File and network work runs off the handler's thread; only the display step
                    // is posted back.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            loadAds(CustomAdBanner.this);
                            handler.post(showRunnable);
                        }
                    }, "CustomAdConfigurator");
                    thread.setPriority(Thread.MIN_PRIORITY);
                    thread.start();
                } catch (Exception e) {
                    Logger.getInstance().logError("j", "Request new ads", e);
                }
            }
        };
        showRunnable = new Runnable() {
            @Override
            public final void run() {
                // destroy cannot stop a loader thread that is already running, so a show it posts
                // after destruction is dropped here.
                if (!destroyed) {
                    showPendingAd(CustomAdBanner.this);
                }
            }
        };
        layoutRes = R.layout.custom_ad_banner;
        // Default config address, handed to getCustomAdConfigUrl when loadAds resolves where to
        // download from.
        configUrl = "https://www.dropbox.com/scl/fi/EXAMPLE_FILE_ID/customAds.txt?rlkey=RLKEY_PLACEHOLDER&dl=1";
    }

    @Override
    public final void attach(Context context) {
        this.context = context;
        // The downloaded config lives in the app's private files directory; loadAds and readAds
        // use it, so attach must come before the first refresh.
        this.configFile = context.getFileStreamPath("customAd");
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View inflated = inflater.inflate(this.layoutRes, container, attachToRoot);
        // The stored and returned view is the ad_view child, not the inflated root, so getView and
        // the visibility changes in showAd act on that child.
        View adContainer = inflated.findViewById(R.id.ad_view);
        this.rootView = adContainer;
        this.headlineView = (TextView) adContainer.findViewById(R.id.ad_headline);
        this.bodyView = (TextView) this.rootView.findViewById(R.id.ad_body);
        this.callToActionView = (Button) this.rootView.findViewById(R.id.ad_call_to_action);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.ad_app_icon);
        return this.rootView;
    }

    @Override
    public final void destroy() {
        // Clearing rootView makes later showAd calls return early, and the flag stops a show still
        // posted by the loader thread.
        this.destroyed = true;
        if (this.rootView != null) {
            this.rootView = null;
        }
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.removeCallbacks(this.showRunnable);
    }

    /**
     * Tries the key with the device language appended, then falls back to the plain key; with
     * language de, customAd1.headline.de wins over customAd1.headline.
     */
    private String getLocalizedProperty(Properties properties, String key) {
        String value = properties.getProperty(new StringBuilder(key).append(".").append(Locale.getDefault().getLanguage()).toString());
        if (value == null) {
            value = properties.getProperty(key);
        }
        return value;
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    /**
     * Hidden with an ad already shown schedules showRunnable in 400 ms; hidden before anything was
     * shown displays a deferred ad or requests one at once; becoming visible requests only if
     * nothing has been shown yet.
     */
    @Override
    public final void onHiddenChanged2(boolean hidden) {
        this.visible = !hidden;
        this.handler.removeCallbacks(this.showRunnable);
        if (hidden) {
            if (this.isShown) {
                this.handler.postDelayed(this.showRunnable, 400);
                return;
            }
            AdItem item = this.pendingAd;
            if (item != null) {
                this.pendingAd = null;
                showAd(item, !this.isShown);
                return;
            }
            requestAd();
            return;
        }
        if (!this.isShown) {
            requestAd();
        }
    }

    @Override
    public final void onPause2(boolean resumed) {
        // Replays the hidden transition only when not resumed and the banner is currently marked
        // hidden.
        if (!resumed) {
            if (!visible) {
                onHiddenChanged2(true);
            }
        }
    }

    @Override
    public final void onResume2() {
        // Replays the visible transition, which requests an ad only if none has been shown.
        if (visible) {
            onHiddenChanged2(false);
        }
    }

    /**
     * Parses configFile as UTF-8 properties; a missing or unreadable file leaves the properties
     * empty, which reads as disabled.
     */
    protected final List<AdItem> readAds() {
        Properties properties = new Properties();
        File file = this.configFile;
        if (file.exists()) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(new FileInputStream(this.configFile), "UTF-8");
                properties.load(reader);
            } catch (Exception e) {
                Log.w("j", "Can't read config file", e);
            } finally {
                FileDownloader.closeQuietly(reader);
            }
        }
        // parseBoolean accepts only true in any letter case, so any other value or a missing key
        // yields an empty list.
        boolean enabled = Boolean.parseBoolean(properties.getProperty("customAd.enabled", "false"));
        if (!enabled) {
            return Collections.emptyList();
        }
        ArrayList<AdItem> items = new ArrayList<AdItem>();
        int index = 0;
        String headline;
        // Entries are numbered customAd1., customAd2., ... until the first one without a headline
        do {
            String base = new StringBuilder("customAd").append(++index).append(".").toString();
            headline = this.getLocalizedProperty(properties, base + "headline");
            // Numbering must have no gaps: with customAd1 and customAd3 present but customAd2
            // missing, only the first entry is returned.
            if (headline == null) {
                return items;
            }
            String iconProp = this.getLocalizedProperty(properties, base + "icon");
            // Only the headline is required; icon, body, call to action and url may each be null,
            // and showAd then hides the matching view or ignores clicks.
            Uri iconUri = iconProp != null ? Uri.parse(iconProp) : null;
            AdItem item = new AdItem(headline, this.getLocalizedProperty(properties, base + "body"), this.getLocalizedProperty(properties, base + "callToAction"), iconUri, this.getLocalizedProperty(properties, base + "url"));
            items.add(item);
        } while (true);
    }

    /**
     * A deferred ad takes precedence; the next ad from the rotation is requested only when none is
     * waiting.
     */
    static void showPendingAd(CustomAdBanner banner) {
        AdItem pending = banner.pendingAd;
        if (pending != null) {
            banner.pendingAd = null;
            banner.showAd(pending, !banner.isShown);
        } else {
            banner.requestAd();
        }
    }

    private void requestAd() {
        // With no list yet the refresh is posted instead; its background load ends by posting
        // showRunnable, which comes back here once ads is set.
        List<AdItem> list = this.ads;
        if (list == null) {
            this.handler.post(this.refreshRunnable);
            return;
        }
        // Returns before the hourly refresh below is scheduled, so this path schedules no further
        // config check.
        if (list.isEmpty()) {
            return;
        }
        // Computed before isShown is set below, so only this banner's first ad is marked animated;
        // later ones can be deferred while hidden.
        boolean animate = !this.isShown;
        // Advances the shared index modulo the list size: from -1 with three ads, successive calls
        // give 0, 1, 2, then 0 again, and a shorter list still yields a valid index.
        adIndex = (adIndex + 1) % list.size();
        this.showAd(list.get(adIndex), animate);
        TaskQueue.getInstance().enqueueEvent("Ad", "Custom ad", "Request custom ad", adIndex);
        this.handler.removeCallbacks(this.refreshRunnable);
        // Replaces any earlier refresh with one 59 minutes (3,540,000 ms) out, which reloads the
        // config and then shows the next ad.
        this.handler.postDelayed(this.refreshRunnable, 59 * 60 * 1000);
        this.isShown = true;
    }

    /**
     * Runs on the loader thread started by refreshRunnable.
     */
    static void loadAds(CustomAdBanner banner) {
        long now = System.currentTimeMillis();
        boolean shouldCheck = false;
        long lastUpdate = Preferences.getInstance(banner.context).getLastCustomAdConfigUpdate();
        // The server config is checked at most once every six hours
        long interval = 6 * 60 * 60 * 1000;
        // The timestamp is saved before the download is tried, so even a failed download waits the
        // full six hours (21,600,000 ms) before the next attempt.
        if (lastUpdate + interval < now) {
            shouldCheck = true;
            Preferences.getInstance(banner.context).setLastCustomAdConfigUpdate(now);
        }
        if (shouldCheck) {
            try {
                long modified = banner.configModified;
                long result;
                try {
                    // A thrown download error is treated as unchanged by reusing the stored value.
                    result = FileDownloader.downloadIfModified(banner.configFile, ResultFactory.toUrl(
                            Preferences.getInstance(banner.context).getCustomAdConfigUrl(banner.configUrl)), modified);
                } catch (Exception e) {
                    result = modified;
                }
                // Rereads when the returned value differs from the stored one or is 0; stored 0
                // and returned 0 still rereads, while equal nonzero values keep the current list.
                if (modified != result || result == 0) {
                    banner.configModified = result;
                    banner.ads = banner.readAds();
                    return;
                }
            } catch (Exception e) {
                Log.w("j", "Can't load config from server", e);
            }
        }
        // Covers the first run and every skipped or unchanged check: the file on disk is parsed
        // only when no list is loaded yet.
        if (banner.ads == null) {
            banner.ads = banner.readAds();
        }
    }

    private void showAd(final AdItem ad, boolean animate) {
        // No view means nothing was created yet or the banner was destroyed, and the ad is
        // dropped.
        if (this.rootView == null) {
            return;
        }
        // A non-animated ad arriving while hidden is parked in pendingAd, replacing any earlier
        // one, until showPendingAd or onHiddenChanged2 picks it up.
        if (!animate && !this.visible) {
            this.pendingAd = ad;
            return;
        }
        this.headlineView.setText(ad.headline);
        if (ad.body == null) {
            this.bodyView.setVisibility(View.GONE);
        } else {
            this.bodyView.setVisibility(View.VISIBLE);
            this.bodyView.setText(ad.body);
        }
        if (ad.callToAction == null) {
            this.callToActionView.setVisibility(View.GONE);
        } else {
            this.callToActionView.setVisibility(View.VISIBLE);
            this.callToActionView.setText(ad.callToAction);
            // The listener captures this entry, so each display that has a call to action points
            // clicks at that entry's url.
            this.callToActionView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String url = ad.url;
                    if (url == null) {
                        return;
                    }
                    // Logged with the current value of the shared rotation index.
                    TaskQueue.getInstance().enqueueEvent("Ad", "Custom ad", "Click custom ad", adIndex);
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // Without a store app, open the store page in the browser instead
                        if (url.startsWith("market://details?id=")) {
                            // Only store links of this form are rewritten to the web address; any
                            // other URL that no activity can open is dropped without feedback.
                            String webUrl = url.replace("market://details?id=", "http://play.google.com/store/apps/details?id=");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
        if (ad.iconUri == null) {
            this.iconView.setVisibility(View.GONE);
        } else {
            // The icon URI from the config is handed to the shared image loader for this context,
            // targeting iconView.
            IconLoaders.getImageLoader(this.context).load(ad.iconUri).into(this.iconView, null);
            this.iconView.setVisibility(View.VISIBLE);
        }
        // The root is made visible only after every field is filled.
        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * One parsed config entry; entries built by readAds always have a headline, and the other
     * fields may be null.
     */
    public static final class AdItem {
        private String headline;
        private String body;
        private String callToAction;
        private Uri iconUri;
        private final String url;

        public AdItem(String headline, String body, String callToAction, Uri iconUri, String url) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.iconUri = iconUri;
            this.url = url;
        }

        public final String getBody() {
            return body;
        }

        public final String getCallToAction() {
            return callToAction;
        }

        public final String getHeadline() {
            return headline;
        }

        public final Uri getIconUri() {
            return iconUri;
        }

        public final String getUrl() {
            return url;
        }
    }
}
