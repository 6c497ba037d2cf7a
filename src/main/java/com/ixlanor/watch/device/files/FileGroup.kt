/*
 * Bundles a directory and its watch files, passing writeSize up to FileType.
 */
package com.ixlanor.watch.device.files

public data class FileGroup(
    override val writeSize: Int,
    val dir: String,
    val files: List<WatchFile>,
) : FileType(writeSize) {
    public companion object {
        internal const val MAX_FILES_IN_GROUP_DEFAULT_VALUE: Int = 1
    }
}
