/*
 * Creates threads named after a fixed label, each with a sequence number that is counted
 * separately for every factory.
 */
package ads.client;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AdWorkerThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount;
    final String threadName;

    AdWorkerThreadFactory(String threadName) {
        this.threadName = threadName;
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        // The atomic counter starts at 1, so a factory labelled Ads yields AdWorker(Ads) #1, then
        // AdWorker(Ads) #2, and concurrent calls still get distinct numbers.
        Thread thread = new Thread(r, "AdWorker(" + this.threadName + ") #" + this.threadCount.getAndIncrement());
        return thread;
    }
}
