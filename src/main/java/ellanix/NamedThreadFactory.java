/*
 * Creates pool threads named DxOptUiThreadPool#n or DxOptBkgThreadPool#n by the constructor flag,
 * where n counts from 1 separately in each factory.
 */
package ellanix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger counter = new AtomicInteger(1);
    private boolean isUi;

    public NamedThreadFactory(boolean isUi) {
        this.isUi = isUi;
    }

    @Override
    public Thread newThread(Runnable r) {
        return this.isUi ? new Thread(r, "DxOptUiThreadPool#" + this.counter.getAndIncrement()) : new Thread(r, "DxOptBkgThreadPool#" + this.counter.getAndIncrement());
    }
}
