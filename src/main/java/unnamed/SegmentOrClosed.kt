/*
 * An inline value wrapper over one untyped field, where callers check isClosed before calling
 * getSegment.
 */
package unnamed

/**
 * Holds either a [Segment] or the special [CLOSED] marker.
 */
@JvmInline
internal value class SegmentOrClosed<S : Segment<S>> @PublishedApi internal constructor(@PublishedApi internal val value: Any?) {
    @Suppress("NOTHING_TO_INLINE")
    inline fun isClosed(): Boolean {
        return value === CLOSED
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun getSegment(): S {
        // Throws IllegalStateException when holding CLOSED, so the unchecked cast below never sees
        // the marker.
        check(!isClosed()) { "Does not contain segment" }
        @Suppress("UNCHECKED_CAST")
        return value as S
    }
}
