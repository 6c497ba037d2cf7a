package com.ixlanor.watch.fitness

/**
 * An event of a workout session, by the id the watch sends.
 */
@JvmInline
public value class SessionEvent(public val id: Int) {
    public companion object {
        public fun fromId(id: Int): SessionEvent = SessionEvent(id)
    }
}
