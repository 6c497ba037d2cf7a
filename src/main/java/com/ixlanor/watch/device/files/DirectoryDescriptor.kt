/*
 * Directory reference without child entries, carrying an optional FileResult status that defaults
 * to null.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash
import com.ixlanor.watch.device.FileResult

data class DirectoryDescriptor(
    val path: String,
    override val name: String,
    val status: FileResult? = null,
) : FileEntry() {
    override val isDirectory = true
    override val fullPath = fullPath(path, name)
    /**
     * Must stay declared after fullPath, which it reads during initialization.
     */
    override val pathHash = dekHash(fullPath)
}
