/*
 * A thread that, once started, passes its message to PingUrlSender.pingUrl away from the caller's
 * thread.
 */
package ads.client;

final class AsyncLogThread extends Thread {
    final String message;

    AsyncLogThread(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        new PingUrlSender().pingUrl(message);
    }
}
