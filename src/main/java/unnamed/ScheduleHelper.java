/*
 * Builds TimedImpl schedulers from a worker, converting delay and period to nanoseconds through
 * Config and optionally replacing either value with Config defaults.
 */
package unnamed;

public final class ScheduleHelper {

    // Bit 1 of "from" selects the default delay, bit 2 the default period.
    public static TimedScheduler createTimedDefaults(
            TimedScheduler.Worker worker,
            long timeout,
            long interval,
            int from,
            Object placeholder) {
        // For example, from = 3 replaces both values and from = 2 replaces only the interval,
        // whatever was passed in.
        if ((from & 1) != 0) {
            timeout = Config.INSTANCE.defaultDelay();
        }
        if ((from & 2) != 0) {
            interval = Config.INSTANCE.defaultPeriod();
        }
        return ScheduleHelper.createTimed(worker, timeout, interval);
    }

    @NotNull
    public static final TimedScheduler createTimed(@NotNull TimedScheduler.Worker worker, long delay, long period) {
        return new TimedImpl(worker, Config.toNanos(delay), Config.toNanos(period));
    }
}
