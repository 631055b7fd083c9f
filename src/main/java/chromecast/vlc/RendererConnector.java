/*
 * Finds the LibVLC renderer whose name matches the connected Cast device. queryRenderer answers at
 * once from a stored selection, or hands a LookupOrCreateTask to a single-thread executor.
 * findRenderer schedules discovery on the playback looper, waits for discovery to start and for
 * the discovery pool to finish, and then scans the collected renderers. The renderers list is
 * shared between discoverer event callbacks and lookups and is only touched under its own lock.
 * The class is a process-wide singleton, so init must run on the main thread before getInstance.
 */
package chromecast.vlc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.core.util.Consumer;

import com.google.android.gms.cast.framework.Session;
import app.channel.dao.DispatchConsumer;
import app.channel.dao.LookupOrCreateTask;
import app.concurrent.SettableFuture;
import app.deferred.DeferredAction;
import app.events.SimplePlayerListener;
import app.playlist.TaskRunnable;

import common.RendererEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.RendererDiscoverer;
import org.videolan.libvlc.RendererItem;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.InetReceiver;
import ru.bellevio.android.iptv.common.util.Preferences;

import callbacks.PlayerEventAction;

public final class RendererConnector {
    /**
     * Set by init; getInstance throws while it is still null.
     */
    private static RendererConnector instance;
    public static final int DEFAULT_FLAG = 0;
    /**
     * True from scheduleDiscovery until the connection goes inactive, so a second discovery is not
     * posted while one is active.
     */
    private volatile boolean discovering;
    private final Context context;
    private ExecutorService discoverExecutor;
    /**
     * Starts at count zero, so a wait before any discovery returns at once. scheduleDiscovery
     * swaps in a count-one latch, which startDiscovery releases.
     */
    private volatile CountDownLatch discoveryStarted = new CountDownLatch(0);
    /**
     * Number of discoverers that have not yet finished. getSelectedRenderer waits up to a minute
     * only while this is positive.
     */
    private final AtomicInteger pendingCount = new AtomicInteger();
    private final ArrayList discoverers = new ArrayList();
    private final ArrayList renderers = new ArrayList();
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the chosen renderer. A completed non-null value lets queryRenderer answer true without
     * searching.
     */
    private final SettableFuture<RendererItem> selection = new SettableFuture<>(null);
    private final RendererEventListener eventListener = new RendererEventListener(this);
    /**
     * Posts discovery work onto the playback service looper; messages sent to it are not handled
     * by the callback.
     */
    private final Handler handler = new Handler(PlaybackService.getLooper(), NoOpMessageHandler.INSTANCE);

    /**
     * Blocking lookup. It waits for discovery to start, then waits up to 15 seconds for the pool
     * to terminate; the pool was shut down, so it ends once its tasks finish. It then matches
     * against a snapshot of the renderers. An interrupt is logged and the lookup goes on with
     * whatever was found. The consumer always receives whether a match was stored.
     */
    public static void findRenderer(RendererConnector rendererConnector, Consumer consumer, String deviceName) {
        rendererConnector.scheduleDiscovery();
        try {
            rendererConnector.discoveryStarted.await();
        } catch (InterruptedException e) {
            Logger.getInstance().logError("c", "waitDiscover", e);
        }
        if (!rendererConnector.discoverExecutor.isTerminated()) {
            try {
                rendererConnector.discoverExecutor.awaitTermination(15L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.getInstance().logError("c", "waitDiscover", e);
            }
        }
        ArrayList arrayList;
        // Copied under the lock so that discoverer callbacks can keep adding and removing items
        // during the scan.
        synchronized (rendererConnector.renderers) {
            arrayList = new ArrayList(rendererConnector.renderers);
        }
        Iterator it = arrayList.iterator();
        boolean found = false;
        while (true) {
            if (it.hasNext()) {
                RendererItem rendererItem = (RendererItem) it.next();
                // The first item whose display name or internal name equals the device name,
                // ignoring case, wins.
                if (rendererItem.displayName.equalsIgnoreCase(deviceName) || rendererItem.name.equalsIgnoreCase(deviceName)) {
                    rendererConnector.selection.setResult(rendererItem);
                    found = true;
                    break;
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("device_name", deviceName);
                // Names are flattened in pairs for the failure event. With renderers A and B the
                // array is A.displayName, A.name, B.displayName, B.name, which is four slots.
                String[] deviceNames = new String[arrayList.size() * 2];
                for (int index = 0; index < arrayList.size(); index++) {
                    RendererItem item = (RendererItem) arrayList.get(index);
                    int slot = index * 2;
                    deviceNames[slot] = item.displayName;
                    deviceNames[slot + 1] = item.name;
                }
                bundle.putStringArray("vlc_device_names", deviceNames);
                Logger.getInstance().logEvent("error_vlc_cc_find", bundle);
                break;
            }
        }
        consumer.accept(Boolean.valueOf(found));
    }

    /**
     * Creates one RendererDiscoverer for each description LibVLC lists and submits each as a task
     * to a pool sized to that count. The pool is then shut down so it terminates after those
     * tasks. If LibVLC lists none, newFixedThreadPool(0) throws IllegalArgumentException; the
     * finally block still releases the latch, so findRenderer does not wait forever.
     */
    public static void startDiscovery(RendererConnector rendererConnector) {
        // Read once at entry, so the latch released is the one scheduleDiscovery installed for
        // this run.
        CountDownLatch started = rendererConnector.discoveryStarted;
        try {
        LibVLC vlc = VlcHolder.getInstance(rendererConnector.context);
        RendererDiscoverer.Description[] discoverers = RendererDiscoverer.list(vlc);
        rendererConnector.discoverExecutor = Executors.newFixedThreadPool(discoverers.length);
        // Reset before counting, so a value left over from an earlier run does not add to this
        // one.
        rendererConnector.pendingCount.set(0);
        for (RendererDiscoverer.Description description : discoverers) {
            rendererConnector.pendingCount.incrementAndGet();
            RendererDiscoverer rendererDiscoverer = new RendererDiscoverer(vlc, description.name);
            rendererConnector.discoverers.add(rendererDiscoverer);
            rendererConnector.discoverExecutor.submit(new TaskRunnable(rendererConnector, rendererDiscoverer, 4));
        }
        rendererConnector.discoverExecutor.shutdown();
        } finally {
            started.countDown();
        }
    }

    /**
     * A true value starts discovery unless it is already running. A false value clears the flag
     * under the object lock, so a later true schedules discovery again. It posts a DeferredAction
     * to the playback looper only when discovery had been running.
     */
    public static void onConnectionChanged(RendererConnector connector, Boolean channelIsActive) {
        Objects.requireNonNull(connector);
        if (channelIsActive.booleanValue()) {
            connector.scheduleDiscovery();
            return;
        }
        synchronized (connector) {
            if (connector.discovering) {
                connector.discovering = false;
                connector.handler.post(new DeferredAction(connector, 1));
            }
        }
    }

    /**
     * Returns null at once when no Cast session is connected. Otherwise it waits on the selection:
     * one minute while discoverers are pending, and a zero timeout when none are. A timeout or any
     * other failure is logged and gives null.
     */
    public final RendererItem getSelectedRenderer() {
        if (!ChromecastService.getInstance(this.context).isConnected()) {
            return null;
        }
        try {
            return this.selection.get(this.pendingCount.get() > 0 ? 1L : 0L, TimeUnit.MINUTES);
        } catch (Exception e5) {
            Logger.getInstance().logError("c", "Error getting RendererItem", e5);
            return null;
        }
    }

    @MainThread
    private RendererConnector(Context context) {
        this.context = context.getApplicationContext();
        InetReceiver.addListener(context, new DispatchConsumer(this, 4));
        ChromecastService.getInstance(context).addSessionListener(new SimplePlayerListener() {
            @Override
            protected final void onPlayerEvent(Session initial) {
                RendererConnector.this.queryRenderer(DeviceCheckReporter.INSTANCE);
            }

            @Override
            protected final void onPlayerChanged() {
                RendererConnector.clearSelection(RendererConnector.this);
            }
        });
    }

    // Retries starting the discoverer a few times, then gives it time before counting it as done
    public static void startDiscoverer(RendererConnector connector, RendererDiscoverer discoverer) {
        // Trace: if start() fails every time, the loop sleeps 10 s after each of five failures,
        // then once more when times reaches 0, about 60 s in all; on success it sleeps 10 s once.
        // Any Exception, including an interrupt during a sleep, ends the loop. Every path,
        // including an Error, decrements pendingCount exactly once.
        discoverer.setEventListener(connector.eventListener);
        int times = 5;
        while (true) {
            try {
                if (times <= 0 || discoverer.start()) {
                    Thread.sleep(10000L);
                    break;
                }
                Thread.sleep(10000L);
                times--;
            } catch (Exception ignored) {
                break;
            } catch (Throwable throwable) {
                connector.pendingCount.decrementAndGet();
                throw throwable;
            }
        }
        connector.pendingCount.decrementAndGet();
    }

    /**
     * Stops and forgets every discoverer, then releases every collected renderer item under the
     * renderers lock before emptying the list, so no native item is left unreleased.
     */
    public static void stopDiscovery(RendererConnector connector) {
        Iterator it = connector.discoverers.iterator();
        while (it.hasNext()) {
            ((RendererDiscoverer) it.next()).stop();
        }
        connector.discoverers.clear();
        synchronized (connector.renderers) {
            Iterator it2 = connector.renderers.iterator();
            while (it2.hasNext()) {
                ((RendererItem) it2.next()).release();
            }
            connector.renderers.clear();
        }
    }

    /**
     * Keeps the renderers list in step with discoverer events. Added items are appended, deleted
     * items are removed and then released outside the lock, and other event types are ignored.
     */
    public static void onRendererEvent(RendererConnector connector, RendererDiscoverer.Event event) {
        Objects.requireNonNull(connector);
        RendererItem item = event.getItem();
        int eventType = event.type;
        if (eventType != RendererDiscoverer.Event.ItemAdded) {
            if (eventType == RendererDiscoverer.Event.ItemDeleted) {
                synchronized (connector.renderers) {
                    connector.renderers.remove(item);
                }
                item.release();
                return;
            }
            return;
        }
        synchronized (connector.renderers) {
            connector.renderers.add(item);
        }
    }

    /**
     * Stores null as the selection, so queryRenderer's non-null check fails and a fresh lookup can
     * start.
     */
    static void clearSelection(RendererConnector connector) {
        connector.selection.setResult(null);
    }

    public static synchronized RendererConnector getInstance() {
        RendererConnector rendererConnector;
        synchronized (RendererConnector.class) {
            if (instance == null) {
                throw new NullPointerException("ChromecastConnector should be initialized");
            }
            rendererConnector = instance;
        }
        return rendererConnector;
    }

    @MainThread
    public static synchronized void init(Context context) {
        synchronized (RendererConnector.class) {
            instance = new RendererConnector(context);
        }
    }

    /**
     * Synchronized so that only one caller flips discovering. The fresh latch is installed before
     * posting, so a findRenderer in the same call waits on it rather than on the old latch, which
     * is already open.
     */
    private synchronized void scheduleDiscovery() {
        if (this.discovering) {
            return;
        }
        this.discovering = true;
        this.discoveryStarted = new CountDownLatch(1);
        this.handler.post(new PlayerEventAction(this, 3));
    }

    /**
     * Answers true at once when a renderer is already chosen. A lookup runs only when cast
     * transcoding is enabled and the Cast service reports a device name; the selection is reset
     * first, and the single-thread ioExecutor runs lookups one at a time. In every other case the
     * consumer gets false.
     */
    public final void queryRenderer(Consumer<Boolean> consumer) {
        if (this.selection.getIfDone() != null) {
            consumer.accept(Boolean.TRUE);
            return;
        }
        if (Preferences.getInstance(this.context).isCastTranscodingEnabled()) {
            String deviceName = ChromecastService.getInstance(this.context).getDeviceName();
            if (deviceName != null) {
                this.selection.reset();
                this.ioExecutor.submit(new LookupOrCreateTask(this, consumer, deviceName));
                return;
            }
        }
        consumer.accept(Boolean.FALSE);
    }
}
