/*
 * Groups several package/activity variants of one external player and treats them as one choice.
 * Playing and the install check walk the variants and succeed on the first one that works. The
 * preset constants list the known variants of each player, and MX uses TitledPlayerComponent so
 * that the title and user agent are passed along. The package reported for the install dialog is
 * that of the first variant listed.
 */
package app.player;

import android.content.Context;

import app.playback2.PlaybackTarget;

import com.secuoia.player.R;

public final class ComponentPlayer extends BasePlayer {
    /**
     * The same pro package appears twice with two activity classes, so both activity paths are
     * tried.
     */
    public static final ComponentPlayer MX_VIDEO_PLAYER = new ComponentPlayer(R.string.player_mx_video_player, new TitledPlayerComponent("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"), new TitledPlayerComponent("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"), new TitledPlayerComponent("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.pro.ActivityScreen"));
    public static final ComponentPlayer ARCHOS_PLAYER = new ComponentPlayer(R.string.player_archos_player, new PlayerComponent("com.archos.mediacenter.videofree", null), new PlayerComponent("com.archos.mediacenter.video", null));
    public static final ComponentPlayer BS_PLAYER = new ComponentPlayer(R.string.player_bs_player, new PlayerComponent("com.bsplayer.bspandroid.free", "com.bsplayer.bsplayeran.pbcore"), new PlayerComponent("com.bsplayer.bspandroid.full", "com.bsplayer.bsplayeran.pbcore"), new PlayerComponent("com.bsplayer.bspandroid.free", "com.bsplayer.bsplayeran.CmdParse"), new PlayerComponent("com.bsplayer.bspandroid.full", "com.bsplayer.bsplayeran.CmdParse"));
    public static final ComponentPlayer DAROON_PLAYER = new ComponentPlayer(R.string.player_daroon_player, new PlayerComponent("com.daroonplayer.dsplayer", "com.daroonplayer.dsplayer.HomeActivity"), new PlayerComponent("com.daroonsoft.player", "com.daroonsoft.player.HomeActivity"));
    public static final ComponentPlayer DICE_PLAYER = new ComponentPlayer(R.string.player_dice_player, new PlayerComponent("com.inisoft.mediaplayer.a", "com.inisoft.mediaplayer.a.SplashActivity"), new PlayerComponent("com.inisoft.mediaplayer.trial", "com.inisoft.mediaplayer.trial.SplashActivity"), new PlayerComponent("com.inisoft.mediaplayer.dice", "com.inisoft.mediaplayer.dice.SplashActivity"));
    public static final ComponentPlayer GOODPLAYER = new ComponentPlayer(R.string.player_goodplayer, new PlayerComponent("com.hustmobile.goodplayer", null), new PlayerComponent("com.hustmobile.goodplayerpro", null));
    private final PlayerComponent[] components;
    private final String packageName;

    @Override
    public final boolean tryPlay(Context context, PlaybackTarget target) {
        // Walks from the last variant to the first, so later entries win; for MX, the pro
        // package's pro.ActivityScreen is tried before the ad variant.
        for (int i = components.length - 1; i >= 0; i--) {
            if (components[i].tryPlay(context, target)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final String getPackageName() {
        return packageName;
    }

    @Override
    public final boolean isInstalled(Context context) {
        // Same reverse walk; true as soon as any variant's package is present.
        for (int i = components.length - 1; i >= 0; i--) {
            if (components[i].isInstalled(context)) {
                return true;
            }
        }
        return false;
    }

    private ComponentPlayer(int nameResId, PlayerComponent... components) {
        super(nameResId);
        // An empty list is rejected because the package name is read from the first element.
        if (components.length == 0) {
            throw new IllegalArgumentException();
        }
        this.components = components;
        // The first variant listed is the one the install button opens, e.g.
        // com.mxtech.videoplayer.ad for MX and com.archos.mediacenter.videofree for Archos.
        packageName = components[0].getPackageName();
    }
}
