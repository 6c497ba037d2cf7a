/*
 * Wraps a serializable identifier string that prints as itself; VERSION is the prefix the column
 * adapter checks for.
 */
package com.ixlanor.watch.model

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class HistoryDeviceId(val id: String) {

    override fun toString(): String = id

    companion object {
        const val VERSION = "A"
    }
}
