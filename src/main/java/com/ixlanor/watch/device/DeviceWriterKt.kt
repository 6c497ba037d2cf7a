/*
 * Sets the 512-byte command size limit and detects emulator backends by their identifier prefix.
 */
package com.ixlanor.watch.device

public const val maxTransferSize: Int = 512

public fun WatchBackend.isEmulator(): Boolean {
    return identifier.startsWith("EMULATOR")
}
