/*
 * Complication categories, each carrying an integer code from zero to three.
 */
package com.ixlanor.watch.provider

enum class ComplicationGroup(val value: Int) {
    Time(0x00),
    Date(0x01),
    Weather(0x02),
    Misc(0x03)
}
