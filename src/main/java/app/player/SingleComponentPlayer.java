/*
 * A player with exactly one launchable component, and every call delegates to it. Presets built
 * from a package and an optional activity use the plain component. Wondershare and XMTV use
 * subclasses that rewrite RTMP addresses or add extras.
 */
package app.player;

import android.content.Context;

import app.playback2.PlaybackTarget;

import com.secuoia.player.R;

public final class SingleComponentPlayer extends BasePlayer {
    /**
     * A null class name lets Android choose the player's activity within the package.
     */
    public static final SingleComponentPlayer VLC_PLAYER = new SingleComponentPlayer(R.string.player_vlc, "org.videolan.vlc", null);
    public static final SingleComponentPlayer VPLAYER = new SingleComponentPlayer(R.string.player_vplayer, "me.abitno.vplayer.t", "me.abitno.vplayer.VideoActivity");
    public static final SingleComponentPlayer STICK_IT = new SingleComponentPlayer(R.string.player_stick_it, "com.myboyfriendisageek.stickit", "com.myboyfriendisageek.stickit.ProxyActivity");
    public static final SingleComponentPlayer ROCK_PLAYER = new SingleComponentPlayer(R.string.player_rock_player, "com.redirectin.rockplayer.android.unified.lite", null);
    public static final SingleComponentPlayer VIMU = new SingleComponentPlayer(R.string.player_vimu, "net.gtvbox.videoplayer", null);
    /**
     * These component subclasses fix their own package and class, so only the name resource is
     * given here.
     */
    public static final SingleComponentPlayer WONDERSHARE_PLAYER = new SingleComponentPlayer(R.string.player_wondershare_player, new WondersharePlayerComponent());
    public static final SingleComponentPlayer XMTV_PLAYER = new SingleComponentPlayer(R.string.player_xmtv_player, new XmtvPlayerComponent());
    private final PlayerComponent component;

    @Override
    public final boolean tryPlay(Context context, PlaybackTarget target) {
        return component.tryPlay(context, target);
    }

    @Override
    protected final String getPackageName() {
        return component.getPackageName();
    }

    @Override
    protected final boolean isInstalled(Context context) {
        return component.isInstalled(context);
    }

    /**
     * Wraps the package and class in a plain PlayerComponent.
     */
    private SingleComponentPlayer(int nameResId, String packageName, String className) {
        this(nameResId, new PlayerComponent(packageName, className));
    }

    private SingleComponentPlayer(int nameResId, PlayerComponent component) {
        super(nameResId);
        this.component = component;
    }
}
