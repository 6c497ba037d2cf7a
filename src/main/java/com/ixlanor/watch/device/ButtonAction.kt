package com.ixlanor.watch.device

/**
 * What was done with a button, by the id the watch uses for it.
 */
public enum class ButtonAction(public val id: Int) {
    Press(0),
    LongPress(1),
    UltraLongPress(2),
    LongPressRelease(3),
    DoublePress(4),
    TriplePress(5),
    QuadruplePress(6),
}
