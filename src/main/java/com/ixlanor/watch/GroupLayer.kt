/*
 * Gives each group layer a fixed integer id; the ids jump from 2 to 9.
 */
package com.ixlanor.watch

enum class GroupLayer(val id: Int) {
    Default(0),
    MezzoSecundo(1),
    Sonic(2),
    MagicKey(9),
    ;
}
