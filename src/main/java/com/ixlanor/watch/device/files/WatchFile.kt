package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash

/**
 * A file to write to the watch: [bytes] go to [name] in [directory], with the time it was last changed (seconds) when
 * there is one.
 */
public data class WatchFile(
    val directory: String,
    override val name: String,
    val bytes: ByteArray,
    val modifiedTimestamp: Int? = null,
) : FileEntry() {
    override val fullPath: String = fullPath(directory, name)
    override val isDirectory: Boolean = false
    // Must stay below fullPath, which it is computed from.
    override val pathHash: UInt = dekHash(fullPath)

    /** The file as one element of a file_group command: name, bytes and, if set, the timestamp. */
    public fun toList(): List<Any> = listOfNotNull(name, bytes, modifiedTimestamp)

    /** Writes the file for logs: its name, size and timestamp, without the bytes. */
    public fun appendTo(builder: StringBuilder) {
        builder.append(name).append(", ").append(bytes.size).append(" bytes")
        modifiedTimestamp?.let { builder.append(", ").append(it) }
    }
}
