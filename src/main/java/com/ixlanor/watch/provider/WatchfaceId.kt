package com.ixlanor.watch.provider

/**
 * The faces a display watch can show, each in its [group]; the watch's capabilities list the values it offers.
 * Entries are matched by their explicit value; Invalid holds 0 and real faces start at 1.
 */
enum class WatchfaceId(val value: Int, val group: WatchfaceGroup) {
    Invalid(0, WatchfaceGroup.Invalid),
    Squares(1, WatchfaceGroup.Animated),
    SecondsCircle(2, WatchfaceGroup.Animated),
    Complications(3, WatchfaceGroup.Complications),
    BigNumbers(4, WatchfaceGroup.Numbers),
    ;

    companion object {
        /** The face of [value]; Invalid for a value that names none. */
        fun from(value: Int): WatchfaceId = entries.firstOrNull { it.value == value } ?: Invalid
    }
}
