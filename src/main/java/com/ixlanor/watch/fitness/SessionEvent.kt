package com.ixlanor.watch.fitness

/**
 * An event of a workout session, by the id the watch sends.
 */
@JvmInline
public value class SessionEvent(public val id: Int) {
    public companion object {
        public val Start: SessionEvent = SessionEvent(0)
        public val Pause: SessionEvent = SessionEvent(1)
        public val Resume: SessionEvent = SessionEvent(2)
        public val Stop: SessionEvent = SessionEvent(3)

        public fun fromId(id: Int): SessionEvent = SessionEvent(id)
    }
}
