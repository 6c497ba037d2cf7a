package com.ixlanor.watch.fitness

/**
 * The watch's power state in a power record, by the id the watch sends.
 */
@JvmInline
public value class PowerState(public val id: Int) {
    public companion object {
        public fun fromId(id: Int): PowerState = PowerState(id)
    }
}
