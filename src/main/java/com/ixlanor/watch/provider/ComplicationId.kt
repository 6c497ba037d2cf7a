package com.ixlanor.watch.provider

/**
 * The complications a display watch can show in the top or bottom slot of its complications face, each in the
 * [group] the watch-face screen lists it under. Entries are identified by their explicit value rather than their
 * ordinal, and Invalid takes 0.
 */
enum class ComplicationId(val value: Int, val group: ComplicationGroup) {
    Invalid(0, ComplicationGroup.Misc),
    None(1, ComplicationGroup.Misc),
    Battery(2, ComplicationGroup.Misc),
    BluetoothStatus(3, ComplicationGroup.Misc),
    Date(4, ComplicationGroup.Date),
    DateWithWeekday(5, ComplicationGroup.Date),
    DateRadial(6, ComplicationGroup.Date),
    DailyGoals(7, ComplicationGroup.Misc),
    SecondMatrix(8, ComplicationGroup.Time),
    CurrentTemperature(9, ComplicationGroup.Weather),
    HighLowTemperature(10, ComplicationGroup.Weather),
    RainAndUv(11, ComplicationGroup.Weather),
    WorldTime(12, ComplicationGroup.Time),
    Alarm(13, ComplicationGroup.Time),
    ;

    companion object {
        /** The complication of [value]; Invalid for a value that names none. */
        fun from(value: Int): ComplicationId = entries.firstOrNull { it.value == value } ?: Invalid
    }
}
