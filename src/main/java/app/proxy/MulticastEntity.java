/*
 * Streams a UDP multicast group as an HTTP response body of unknown length. writeTo acquires the
 * Wi-Fi multicast lock, joins the group on the host's port and starts a receiver thread. That
 * thread copies each datagram, optionally minus its RTP header, into a bounded queue, and writeTo
 * takes them from the queue and writes them to the client. close leaves the group and closes the
 * socket, which ends the receiver thread, then releases the lock.
 */
package app.proxy;

import android.net.wifi.WifiManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.http.HttpHost;
import org.apache.http.entity.AbstractHttpEntity;

import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class MulticastEntity extends AbstractHttpEntity implements Closeable {
    private static final String TAG = MulticastEntity.class.getSimpleName();
    private final WifiManager.MulticastLock lock;
    private final HttpHost host;
    /**
     * RTP sources: each datagram loses its RTP header, so the body is the bare payload.
     */
    private final boolean rtp;
    /**
     * Guards the lock: set in writeTo, cleared in close, so a repeated close releases it only
     * once.
     */
    private boolean opened = false;
    private MulticastSocket socket = null;
    private InetAddress group = null;
    /**
     * Holds at most 500 datagrams; if the client reads slower than the group sends, put blocks the
     * receiver thread until writeTo frees a slot.
     */
    private final ArrayBlockingQueue queue = new ArrayBlockingQueue(500);

    private final class ReceiverThread extends Thread {
        ReceiverThread() {
            super("Receiver thread for " + Thread.currentThread().getName());
        }

        @Override
        public final void run() {
            ThreadLog.logDebug(MulticastEntity.TAG, "Receiver thread started");
            try {
                // The 8192-byte buffer is reused for every receive, so each payload is copied into
                // its own array before queuing; larger datagrams are truncated by receive.
                byte[] bArr = new byte[8192];
                DatagramPacket datagramPacket = new DatagramPacket(bArr, 8192);
                // Ends when close shuts the socket: receive then throws, and the catch logs it and
                // lets the thread finish.
                while (!MulticastEntity.this.socket.isClosed()) {
                    MulticastEntity.this.socket.receive(datagramPacket);
                    int offset = datagramPacket.getOffset();
                    int length = datagramPacket.getLength();
                    if (MulticastEntity.this.rtp) {
                        // A datagram starting with 0x80 has a 12-byte header, so 1328 received
                        // bytes queue as 1316; non-RTP data yields 0 and passes whole.
                        int header = rtpHeaderLength(bArr, offset, length);
                        offset += header;
                        length -= header;
                    }
                    byte[] bArr2 = new byte[length];
                    System.arraycopy(bArr, offset, bArr2, 0, length);
                    MulticastEntity.this.queue.put(bArr2);
                }
            } catch (Exception e) {
                ThreadLog.logDebugThrowable(MulticastEntity.TAG, "Can't receive data", e);
            }
            ThreadLog.logDebug(MulticastEntity.TAG, "Receiver thread finished");
        }
    }

    public MulticastEntity(WifiManager.MulticastLock multicastLock, HttpHost httpHost) {
        this(multicastLock, httpHost, false);
    }

    public MulticastEntity(WifiManager.MulticastLock multicastLock, HttpHost httpHost, boolean rtp) {
        this.lock = multicastLock;
        this.host = httpHost;
        this.rtp = rtp;
    }

    /**
     * Length of the RTP header at the start of a datagram (fixed part, CSRC list and extension),
     * or 0 when the datagram is not RTP version 2 or is too short.
     */
    static int rtpHeaderLength(byte[] data, int offset, int length) {
        // Needs the 12-byte fixed header and version bits equal to 2; the low four bits count
        // 4-byte CSRC entries, and bit 0x10 marks an extension.
        if (length < 12 || ((data[offset] & 0xC0) >> 6) != 2) {
            return 0;
        }
        int header = 12 + 4 * (data[offset] & 0x0F);
        if ((data[offset] & 0x10) != 0) {
            if (length < header + 4) {
                return 0;
            }
            // First byte 0x92 gives 12 + 4 * 2 = 20; an extension length of 1 in bytes 22 and 23
            // makes the header 20 + 4 + 4 = 28.
            int words = ((data[offset + header + 2] & 0xFF) << 8) | (data[offset + header + 3] & 0xFF);
            header += 4 + 4 * words;
        }
        // A header longer than the datagram counts as not RTP, so nothing is stripped.
        return header <= length ? header : 0;
    }

    @Override
    public final void close() throws IOException {
        ThreadLog.logDebug(TAG, "Closing multicast connection to " + this.host.toHostString());
        MulticastSocket multicastSocket = this.socket;
        if (multicastSocket != null) {
            InetAddress inetAddress = this.group;
            if (inetAddress != null) {
                multicastSocket.leaveGroup(inetAddress);
            }
            this.socket.close();
        }
        if (this.opened) {
            this.lock.release();
            this.opened = false;
        }
    }

    @Override
    public final InputStream getContent() throws IOException, IllegalStateException {
        throw new IllegalStateException();
    }

    @Override
    public final long getContentLength() {
        return -1L;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isStreaming() {
        return true;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        ThreadLog.logDebug(TAG, "Opening multicast connection to " + this.host.toHostString());
        this.lock.acquire();
        this.opened = true;
        this.socket = new MulticastSocket(this.host.getPort());
        this.group = InetAddress.getByName(this.host.getHostName());
        this.socket.joinGroup(this.group);
        new ReceiverThread().start();
        // The response head goes out at once, before the first datagram arrives.
        outputStream.flush();
        long total = 0;
        while (true) {
            try {
                byte[] bArr = (byte[]) this.queue.take();
                total += (long) bArr.length;
                // Logs each time the total crosses a multiple of 1,000,000 bytes: going from
                // 999,000 to 1,007,000 gives 0 then 1 after division.
                if (total / 1000000 != (total - bArr.length) / 1000000) {
                    ThreadLog.logDebug(TAG, "Data trasferred: " + total);
                }
                outputStream.write(bArr, 0, bArr.length);
            } catch (InterruptedException e) {
                ThreadLog.logDebugThrowable(TAG, "Thread interrupted", e);
                return;
            } catch (Exception e2) {
                ThreadLog.logDebugThrowable(TAG, "Error " + this.group, e2);
                throw e2;
            }
        }
    }
}
