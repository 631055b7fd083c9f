package ru.bellevio.android.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.channel.dao.TorneTra;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.util.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

/** The UDP-to-HTTP proxy is set up on its screen, and a UDP channel's data comes out of it as HTTP. */
public class ProxySetupActivityTest extends ScreenTest {

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static boolean listening(int port) {
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Adds a proxy in the screen's dialog. */
    static void add(ProxySetupActivity screen, String name, String host, String port) {
        screen.findViewById(R.id.add_button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.proxy_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.host)).setText(host);
        ((TextView) dialog.findViewById(R.id.port)).setText(port);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aMulticastChannelComesThroughTheProxySetUpOnThisDevice() throws Exception {
        ProxySetupActivity screen = Robolectric.buildActivity(ProxySetupActivity.class).setup().get();
        idle();
        assertEquals(screen.getString(R.string.proxy_setup), screen.getTitle().toString());
        ((SwitchCompat) screen.findViewById(R.id.switch_use)).setChecked(true);
        idle();
        int port = freePort();
        add(screen, "This device", "127.0.0.1", String.valueOf(port));
        waitFor("the proxy in the list", () -> texts(screen.findViewById(android.R.id.list)).contains("This device"));
        waitFor("the local proxy", () -> listening(port));

        int group = freePort();
        String m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Multicast News\nudp://@239.255.0.1:" + group + "\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:9/sport\n";
        BrowseActivity browse = open(loopback.put("/list.m3u", m3u), "Multicast TV");
        CategoryActivity category = Players.choose(browse, "News", "Multicast News");
        Intent intent = nextStarted(category);
        String url = intent.getDataString();
        assertEquals("http://127.0.0.1:" + port + "/udp/239.255.0.1:" + group, url);

        // datagrams to the group's port come out in order as one HTTP body
        byte[] sent = new byte[1316 * 20];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = (byte) (i * 31 + i / 1316);
        }
        assertArrayEquals(sent, relay(url, group, sent, 0));
        // from an RTP source only the payloads, without the RTP headers (12 bytes, one CSRC here)
        int rtp = freePort();
        assertArrayEquals(sent, relay("http://127.0.0.1:" + port + "/rtp/239.255.0.2:" + rtp, rtp, sent, 16));
    }

    /**
     * Sends the data to the port on loopback in datagrams of 1316 bytes, each after a header of
     * the given length (an RTP version 2 header with one CSRC when 16), while reading the proxy's
     * HTTP body at the URL; returns the body.
     */
    static byte[] relay(String url, int port, byte[] data, int header) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(10000);
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (DatagramSocket sender = new DatagramSocket(); InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int next = 0; received.size() < data.length; ) {
                if (next < data.length) {
                    byte[] datagram = new byte[header + 1316];
                    if (header > 0) {
                        datagram[0] = (byte) 0x81;
                    }
                    System.arraycopy(data, next, datagram, header, 1316);
                    sender.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), port));
                    next += 1316;
                }
                int n = in.read(buffer);
                assertTrue("the stream ended", n > 0);
                received.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return Arrays.copyOf(received.toByteArray(), data.length);
    }

    /** Long-presses the list row that shows the text and picks the item of its menu. */
    static void rowMenu(ProxySetupActivity screen, String text, int item) {
        ListView list = screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                assertTrue(row.performLongClick());
                idle();
                ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                for (int j = 0; j < items.getCount(); j++) {
                    if (((android.view.MenuItem) items.getItemAtPosition(j)).getItemId() == item) {
                        items.performItemClick(null, j, j);
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void editingDeletingAndSwitchingOffMoveOrStopTheLocalProxy() throws Exception {
        ProxySetupActivity screen = Robolectric.buildActivity(ProxySetupActivity.class).setup().get();
        idle();
        SwitchCompat use = screen.findViewById(R.id.switch_use);
        use.setChecked(true);
        idle();
        int first = freePort();
        add(screen, "First", "127.0.0.1", String.valueOf(first));
        waitFor("the first proxy", () -> listening(first));
        // the proxy added last is the one used
        int second = freePort();
        add(screen, "Second", "127.0.0.1", String.valueOf(second));
        waitFor("the second proxy", () -> listening(second) && !listening(first));

        // a dialog without host and with a port out of range stays open and saves nothing
        add(screen, "Broken", "", "70000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.dialog_udp_proxy_host_error),
                ((TextInputLayout) dialog.findViewById(R.id.input_layout_proxy_host)).getError().toString());
        assertEquals(screen.getString(R.string.dialog_udp_proxy_port_error),
                ((TextInputLayout) dialog.findViewById(R.id.input_layout_proxy_port)).getError().toString());
        dialog.dismiss();
        idle();

        // editing the proxy in use moves the local proxy to the new port
        int moved = freePort();
        rowMenu(screen, "Second", R.id.menu_option_edit);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("127.0.0.1", ((TextView) dialog.findViewById(R.id.host)).getText().toString());
        ((TextView) dialog.findViewById(R.id.port)).setText(String.valueOf(moved));
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        waitFor("the moved proxy", () -> listening(moved) && !listening(second));
        waitFor("the edited row", () -> texts(screen.findViewById(android.R.id.list)).contains("127.0.0.1 : " + moved));

        // deleting the proxy in use falls back to the other one; deleting that one stops the proxy
        rowMenu(screen, "Second", R.id.menu_option_delete);
        waitFor("back on the first proxy", () -> listening(first) && !listening(moved));
        waitFor("the row gone", () -> !texts(screen.findViewById(android.R.id.list)).contains("Second"));
        rowMenu(screen, "First", R.id.menu_option_delete);
        waitFor("no proxy", () -> !listening(first));
        waitFor("the empty list", () -> screen.findViewById(android.R.id.empty).isShown());

        // a proxy on another machine is not served here, and switching off stops the local one
        add(screen, "Elsewhere", "192.0.2.1", String.valueOf(first));
        add(screen, "Here", "127.0.0.1", String.valueOf(second));
        waitFor("the proxy here", () -> listening(second));
        use.setChecked(false);
        idle();
        waitFor("switched off", () -> !listening(second));
        assertEquals(View.INVISIBLE, screen.findViewById(android.R.id.list).getVisibility());
    }

    @Test
    public void withNoProxyChosenOnlyOneRowIsChecked() throws Exception {
        // two proxies stored, as an import leaves them, with none of them chosen
        background(() -> {
            for (String host : new String[] {"192.0.2.1", "192.0.2.2"}) {
                TorneTra proxy = new TorneTra();
                proxy.setHost(host);
                proxy.setPort(4022);
                AppDatabase.getInstance(app).torneTraDao().insert(proxy);
            }
            return null;
        });
        Preferences.getInstance(app).setProxyUse(true);
        ProxySetupActivity screen = Robolectric.buildActivity(ProxySetupActivity.class).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        waitFor("both proxies in the list", () -> texts(list).containsAll(Arrays.asList("192.0.2.1", "192.0.2.2")));
        // the single-choice list shows one radio button checked, not both
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            checked += ((RadioButton) list.getChildAt(i).findViewById(R.id.radio_button)).isChecked() ? 1 : 0;
        }
        assertEquals(1, checked);
    }
}
