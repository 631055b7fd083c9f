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
    private boolean opened = false;
    private MulticastSocket socket = null;
    private InetAddress group = null;
    private final ArrayBlockingQueue queue = new ArrayBlockingQueue(500);

    private final class ReceiverThread extends Thread {
        ReceiverThread() {
            super("Receiver thread for " + Thread.currentThread().getName());
        }

        @Override
        public final void run() {
            ThreadLog.logDebug(MulticastEntity.TAG, "Receiver thread started");
            try {
                byte[] bArr = new byte[8192];
                DatagramPacket datagramPacket = new DatagramPacket(bArr, 8192);
                while (!MulticastEntity.this.socket.isClosed()) {
                    MulticastEntity.this.socket.receive(datagramPacket);
                    int length = datagramPacket.getLength();
                    byte[] bArr2 = new byte[length];
                    System.arraycopy(bArr, datagramPacket.getOffset(), bArr2, 0, length);
                    MulticastEntity.this.queue.put(bArr2);
                }
            } catch (Exception e) {
                ThreadLog.logDebugThrowable(MulticastEntity.TAG, "Can't receive data", e);
            }
            ThreadLog.logDebug(MulticastEntity.TAG, "Receiver thread finished");
        }
    }

    public MulticastEntity(WifiManager.MulticastLock multicastLock, HttpHost httpHost) {
        new ReceiverThread();
        this.lock = multicastLock;
        this.host = httpHost;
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
        long total = 0;
        while (true) {
            try {
                byte[] bArr = (byte[]) this.queue.take();
                total += (long) bArr.length;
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
