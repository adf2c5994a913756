package unnamed

/** The transfer page's time estimate: the total size moved at one assumed LAN speed. */
object TimeEstimator {
    /** The assumed speed, in bytes per second. */
    private const val SPEED = 10L * 1024 * 1024

    /** Seconds needed to move [size] bytes, rounded up. */
    fun calculateNeedTime(size: Long): Int = ((size + SPEED - 1) / SPEED).toInt()

    /** The assumed speed as the page shows it. */
    fun getSpeed(): String = "10MB/s"

    /** [seconds] split into hours, minutes and seconds. */
    fun getRemaining(seconds: Int): RemainingTime = RemainingTime(seconds / 3600, seconds % 3600 / 60, seconds % 60)

    data class RemainingTime(val hours: Int, val minutes: Int, val seconds: Int)
}
