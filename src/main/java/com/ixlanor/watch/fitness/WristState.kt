package com.ixlanor.watch.fitness

import kotlinx.serialization.Serializable

/**
 * How the watch sits on the wrist, by the id the watch sends.
 */
@Serializable
@JvmInline
public value class WristState(public val id: Int) {
    public companion object {
        public fun fromId(id: Int): WristState = WristState(id)
    }
}
