/*
 * Enumerates alert kinds, each tied to a fixed integer id from 1 to 8.
 */
package com.ixlanor.watch.device

enum class Alert(public val id: Int) {
    Pattern1(id = 1),
    Pattern2(id = 2),
    Pattern3(id = 3),
    Pattern4(id = 4),
    Pattern5(id = 5),
    Pattern6(id = 6),
    Confirm(id = 7),
    Failed(id = 8)
}
