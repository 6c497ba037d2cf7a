package com.ixlanor.watch.display

/**
 * A value that the watch fills into a phone-drawn display itself, by the [id] it knows it by.
 */
public enum class VarType(public val id: Int) {
    Time(0),
    Timezone1(1),
    ActivityStepsToday(2),
}
