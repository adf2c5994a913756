/*
 * Runs each undelayed task synchronously on the calling thread, through scheduleDirect or through
 * its single shared worker, and returns one shared disposed handle because nothing remains to
 * cancel. Delayed and periodic requests throw UnsupportedOperationException instead of waiting.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler that executes the tasks immediately on
 * the current thread.
 * <p>
 * Careful, calling {@code scheduleDirect()} on this scheduler may block the current thread.
 */
public final class ImmediateScheduler extends Scheduler {
    /**
     * The singleton instance of a {@code ImmediateScheduler}.
     */
    public static final Scheduler INSTANCE = new ImmediateScheduler();

    /**
     * Every createWorker call returns this same worker; its dispose does nothing and isDisposed
     * always reports false, so it stays usable after any caller disposes it.
     */
    public static final Scheduler.Worker WORKER = new ImmediateWorker();

    public static final Disposable DISPOSED;

    static {
        DISPOSED = Disposables.disposed();
        // Disposing here makes the shared handle report disposed before any task returns it.
        DISPOSED.dispose();
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable task, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
    }

    @Override
    @NonNull
    public Worker createWorker() {
        return WORKER;
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable task) {
        // The task finishes before this method returns, so an exception it throws reaches the
        // caller and no handle is returned.
        task.run();
        return DISPOSED;
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable task, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
    }

    public static final class ImmediateWorker extends Worker {
        @Override
        public void dispose() {

        }

        @Override
        public boolean isDisposed() {
            return false;
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable task) {
            task.run();
            return DISPOSED;
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable task, long delay, @NonNull TimeUnit unit) {
            throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable task, long initialDelay, long delay, TimeUnit unit) {
            throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
        }

    }
}
