/*
 * A one-count latch released either by run on success or by accept, which stores the error before
 * counting down so that a thread returning from await sees it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingErrorCollector extends CountDownLatch implements Consumer<Throwable>, Action {
    public Throwable error;

    public BlockingErrorCollector() {
        super(1);
    }

    @Override
    public void run() {
        countDown();
    }

    @Override
    public void accept(Throwable throwable) {
        this.error = throwable;
        countDown();
    }
}
