/*
 * Gives each dashboard a fixed integer value, with Invalid taking 0.
 */
package com.ixlanor.watch.provider

enum class DashboardId(val value: Int) {
    Invalid(0),
    MovingSquares(1),
    SecondsCircle(2),
    Complications(3),
}
