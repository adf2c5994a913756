/*
 * Classifies threads: a CoroutineScheduler.Worker in state CPU_ACQUIRED may not block, and any
 * such worker counts as a scheduler worker.
 */
package unnamed;

public final class SchedulerThreadsKt {

    @JvmName(name = "mayNotBlock")
    public static final boolean mayNotBlock(@NotNull Thread thread) {
        return thread instanceof CoroutineScheduler.Worker && ((CoroutineScheduler.Worker) thread).state == CoroutineScheduler.WorkerState.CPU_ACQUIRED;
    }

    @JvmName(name = "isSchedulerWorker")
    public static final boolean isSchedulerWorker(@NotNull Thread thread) {
        return thread instanceof CoroutineScheduler.Worker;
    }
}
