package com.ixlanor.watch.device

/**
 * The markings of a dial, by the [id] the watch gives them in its capabilities: a hand on it reads from zero to the
 * number the name gives, a full turn being that number.
 */
public enum class Scale(public val id: Int) {
    ZeroToTwelve(0),
    ZeroToTwentyFour(1),
    ZeroToThirtyOne(2),
    ZeroToSixty(3),
    ZeroToHundred(4),
    ;

    public companion object {
        /** The scale of [id]; null for one this library does not know. */
        public fun fromId(id: Int): Scale? = entries.firstOrNull { it.id == id }
    }
}
