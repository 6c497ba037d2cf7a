package com.ixlanor.watch.display

/**
 * Text shown on the watch, kept either in flash (FlashString) or in RAM (RamString, ExpiringString).
 */
sealed class WatchString {
    /**
     * Each subclass decides where the text is kept and which translations sync it.
     */
    abstract val string: String
}
