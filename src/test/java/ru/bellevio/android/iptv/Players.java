package ru.bellevio.android.iptv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.secuoia.player.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import events.PlayerState;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

/**
 * The app's player for the tests of the player jobs: streams served from loopback (an endless
 * MPEG-TS-sized trickle at any path), the player screen started as the system starts it, and the
 * surfaces the screen asks for made, which Robolectric leaves to the caller. Test classes that
 * start the player run with {@code @Config(shadows = Players.Surfaces.class)}.
 */
public final class Players implements AutoCloseable {

    /** The paths of the streams asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** What a stream at the path sends first (e.g. its program map). */
    public final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    /** The player events the playback service has raised since the start. */
    public final List<PlayerState> states = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private volatile boolean closed;

    public Players() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(heads.getOrDefault(path, new byte[0]));
                while (!closed) {
                    out.write(new byte[188]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // the player closed the stream
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        PlaybackServiceConnector.getService().addPlaybackListener(states::add);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A playlist of three served channels: First News and Second News (News), Sport One (Sport). */
    public String threeChannels() {
        return "#EXTM3U\n#EXTINF:-1 group-title=\"News\",First News\n" + url("/one.ts") + "\n"
                + "#EXTINF:-1 group-title=\"News\",Second News\n" + url("/two.ts") + "\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\n" + url("/three.ts") + "\n";
    }

    /**
     * Opens the category in the browser and chooses the channel in it, as the user does; returns
     * the category screen, which started what plays the channel.
     */
    public static CategoryActivity choose(BrowseActivity browse, String category, String channel) throws Exception {
        ScreenTest.click(browse.findViewById(R.id.categories_fragment_container), category);
        CategoryActivity screen = ScreenTest.launch(AppTest.nextStarted(browse));
        AppTest.waitFor("channels", () -> ScreenTest.texts(screen.getWindow().getDecorView()).contains(channel));
        ScreenTest.click(screen.findViewById(R.id.channels_fragment_container), channel);
        return screen;
    }

    /** Starts the player screen with the intent, as the system does. */
    public static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(activity);
        return activity;
    }

    /** Runs the main and the player's loopers, and makes the surfaces the screen has asked for. */
    public static void run(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(PlaybackService.getLooper()).idle();
        ViewGroup frame = activity.findViewById(R.id.surfaces_frame);
        for (int i = 0; frame != null && i < frame.getChildCount(); i++) {
            View view = frame.getChildAt(i);
            if (view instanceof SurfaceView && view.getTag(R.id.surfaces_frame) == null) {
                view.setTag(R.id.surfaces_frame, true);
                ShadowSurfaceView.FakeSurfaceHolder holder = ((Surfaces) Shadow.extract(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the player until the condition holds (30 s at most); the player's clock goes on meanwhile. */
    public static void waitFor(android.app.Activity activity, String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            run(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the service raises the event, and forgets the events before it. */
    public void waitFor(android.app.Activity activity, PlayerState state) throws Exception {
        waitFor(activity, state.name(), () -> states.contains(state));
        states.clear();
    }

    /**
     * Robolectric's surface holders have no Surface, which Android's always have: here it is one
     * that is not (or no longer) valid, as before the window is drawn.
     */
    @Implements(SurfaceView.class)
    public static class Surfaces extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @Override
    public void close() {
        closed = true;
        server.stop(0);
    }
}
