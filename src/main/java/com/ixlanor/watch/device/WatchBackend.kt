package com.ixlanor.watch.device

import kotlinx.coroutines.flow.Flow

/**
 * The link to one watch, where the Bluetooth connection plugs in: [write] sends an encoded command, [read] sends one
 * and returns the watch's encoded answer (null when none came). Both block, so callers run them off the main thread.
 */
public interface WatchBackend {
    public val deviceName: String
    /** The address of the watch; an emulated watch's starts with EMULATOR. */
    public val identifier: String
    /** The watch's serial number, as the link reads it from the watch's device information; null when it has none. */
    public val serialNumber: String?

    public fun read(bytes: ByteArray): ByteArray?
    public fun write(bytes: ByteArray)

    /**
     * What the watch sends unasked (a button press, a firmware command, the end of a file transfer), each message
     * encoded as a write is: {number: value}. Each collection listens from then on; the flow ends when the link is
     * lost.
     */
    public val incoming: Flow<ByteArray>
}
