package com.ixlanor.watch.device

/**
 * The link to one watch, where the Bluetooth connection plugs in: [write] sends an encoded command, [read] sends one
 * and returns the watch's encoded answer (null when none came). Both block, so callers run them off the main thread.
 */
public interface WatchBackend {
    public val deviceName: String
    /** The address of the watch; an emulated watch's starts with EMULATOR. */
    public val identifier: String

    public fun read(bytes: ByteArray): ByteArray?
    public fun write(bytes: ByteArray)
}
