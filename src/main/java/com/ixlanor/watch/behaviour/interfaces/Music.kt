package com.ixlanor.watch.behaviour.interfaces

/**
 * The sound find phone plays, by the [id] it is stored under; [NotSet] is no choice stored.
 */
public enum class Music(public val id: Int) {
    NotSet(-1),
    Normal(0),
    Christmas(1),
    ;

    public companion object {
        /** The music stored as [id]; [NotSet] for an id of none. */
        public fun fromId(id: Int): Music = entries.firstOrNull { it.id == id } ?: NotSet
    }
}
