/*
 * Names three UI states, each paired with an integer id counting up from zero.
 */
package com.ixlanor.watch.device

public enum class DfuUiState(public val id: Int) {
    None(0x00),
    Init(0x01),
    Loading(0x02)
}
