package com.ixlanor.watch.fitness

/**
 * The kind of a workout session, by the id the watch uses.
 */
public enum class SessionType(public val id: Int) {
    Running(0),
    Walking(1),
    Bike(2),
    Other(3);

    public companion object {
        /** A missing or unknown id gives [Other]. */
        public fun fromId(id: Int?): SessionType = entries.firstOrNull { it.id == id } ?: Other
    }
}
