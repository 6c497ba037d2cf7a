package com.ixlanor.watch

/**
 * A place on the watch that a behaviour can be assigned to: the two pushers, the display and the
 * complication dials. NotInitialized is a slot not read from the watch yet; Unknown one it named
 * but this library does not know.
 */
enum class Slot {
    TopPusher,
    BottomPusher,
    Display,
    MainComplication,
    MainComplicationDouble,
    SubComplication1,
    SubComplication2,
    Unknown,
    NotInitialized,
    ;

    /**
     * Only the single main dial; callers test MainComplicationDouble on their own.
     */
    fun isMainComplicationSlot(): Boolean = this == MainComplication

    companion object {
        /**
         * Top first, then bottom.
         */
        val pushers: Array<Slot> = arrayOf(TopPusher, BottomPusher)
    }
}
