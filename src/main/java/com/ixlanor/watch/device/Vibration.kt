package com.ixlanor.watch.device

/**
 * The vibration a notification starts on the watch; the id fills the low three bits of the notification flags.
 */
public enum class Vibration(public val id: Int) {
    NONE(0),
}
