/*
 * Chooses how a stream is played. Chromecast takes it first when it opens its controls. If the
 * internal player is set, or the activity is an AdsActivity whose skipAds returns true, the stream
 * goes to AdsVideoActivity. Otherwise the external player saved in preferences is used. When none
 * is saved, the registered players are tried in insertion order and the first one that plays is
 * saved; if none plays, a default is saved. A failed play shows that player's dialog.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.playback2.PlaybackTarget;
import app.player.internal.PlayerCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlayerSelector {
    /**
     * VLC on devices whose manufacturer is Amazon, MX otherwise; set once when the class loads.
     */
    private static String defaultPlayerKey;
    public static final PlayerSelector INSTANCE;
    /**
     * LinkedHashMap keeps insertion order, which is the order players are tried on first use.
     */
    private final LinkedHashMap playersByKey = new LinkedHashMap();

    static {
        PlayerSelector instance = new PlayerSelector();
        INSTANCE = instance;
        String manufacturer = Build.MANUFACTURER;
        defaultPlayerKey = "Amazon".equalsIgnoreCase(manufacturer) ? "player_vlc" : "player_mx_video_player";
    }

    private PlayerSelector() {
        LinkedHashMap map = playersByKey;
        map.put("player_mx_video_player", ComponentPlayer.MX_VIDEO_PLAYER);
        map.put("player_vlc", SingleComponentPlayer.VLC_PLAYER);
        map.put("player_goodplayer", ComponentPlayer.GOODPLAYER);
        map.put("player_archos_player", ComponentPlayer.ARCHOS_PLAYER);
        map.put("player_bs_player", ComponentPlayer.BS_PLAYER);
        map.put("player_daroon_player", ComponentPlayer.DAROON_PLAYER);
        map.put("player_dice_player", ComponentPlayer.DICE_PLAYER);
        map.put("player_rock_player", SingleComponentPlayer.ROCK_PLAYER);
        map.put("player_vplayer", SingleComponentPlayer.VPLAYER);
        map.put("player_wondershare_player", SingleComponentPlayer.WONDERSHARE_PLAYER);
        map.put("player_xmtv_player", SingleComponentPlayer.XMTV_PLAYER);
        map.put("player_stick_it", SingleComponentPlayer.STICK_IT);
        map.put("player_vimu", SingleComponentPlayer.VIMU);
    }

    public final void play(Activity activity, PlaybackTarget video) {
        if (ChromecastService.getInstance(activity).openExpandedControls(activity, video)) {
            return;
        }
        Preferences prefs = Preferences.getInstance(activity);
        if (!prefs.isInternalPlayer() && (!(activity instanceof AdsActivity) || !((AdsActivity)activity).skipAds())) {
            String key = prefs.getStreamingPlayer();
            if (key == null) {
                // no player chosen yet: remember the first one that can play the stream
                Iterator iterator = playersByKey.entrySet().iterator();
                while (iterator.hasNext()) {
                    Object e = iterator.next();
                    Map.Entry entry = (Map.Entry) e;
                    PlayerCallback player = (PlayerCallback)entry.getValue();
                    // A successful try has already started playback, so only the found key is
                    // saved and the method returns.
                    if (player.tryPlay(activity, video)) {
                        prefs.setStreamingPlayer((String) entry.getKey());
                        return;
                    }
                }
                // Nothing could play: the default is saved, then tried again below, and if that
                // fails its dialog explains why.
                key = defaultPlayerKey;
                prefs.setStreamingPlayer(key);
            }
            PlayerCallback player = (PlayerCallback) playersByKey.get(key);
            // A saved key that is not in the map falls back to the system resolver.
            if (player == null) {
                player = SystemPlayer.INSTANCE;
            }
            if (!player.tryPlay(activity, video)) {
                player.attach(activity);
            }
        } else {
            startAdsVideoActivity(activity, video);
        }
    }

    /**
     * Starts the in-app AdsVideoActivity with the stream URI as data, after analytics is
     * initialized and putInto has written the target into the intent.
     */
    public static void startAdsVideoActivity(Activity activity, PlaybackTarget video) {
        Uri uri = video.getUri();
        int defaultValue = IptvApplication.DEFAULT_VALUE;
        IptvApplication app = (IptvApplication) activity.getApplication();
        app.initAnalytics();
        Intent intent = new Intent("android.intent.action.VIEW", uri, activity, AdsVideoActivity.class);
        video.putInto(intent);
        activity.startActivity(intent);
    }

    public interface AdsActivity {
        boolean skipAds();
    }
}
