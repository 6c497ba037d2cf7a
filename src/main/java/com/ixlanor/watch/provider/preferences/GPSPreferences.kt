package com.ixlanor.watch.provider.preferences

/**
 * Whether a session type records the phone's GPS track.
 */
public enum class GPSPreferences(public val id: Int) {
    Off(0),
    On(1),
    Unknown(-1),
    ;

    public companion object {
        /** Null for an id of no known setting. */
        public fun fromId(id: Int): GPSPreferences? = entries.firstOrNull { it.id == id && it != Unknown }
    }
}
