package com.ixlanor.watch

/**
 * What a sync changed on the watch, told to it in sync_done: the translations in flash or in RAM.
 */
public enum class SyncFlags(public val bit: Int) {
    FlashTranslations(1 shl 0),
    RamTranslations(1 shl 1),
    ;

    public companion object {
        /** The flags as the one number sync_done takes; no flags give 0. */
        public fun bitmask(flags: Set<SyncFlags>): Int = flags.fold(0) { mask, flag -> mask or flag.bit }
    }
}
