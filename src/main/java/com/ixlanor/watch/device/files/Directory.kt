/*
 * Directory node holding its child entries; fullPath and its dekHash value are computed once, when
 * constructed.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash

data class Directory(
    val path: String,
    override val name: String,
    val entries: List<FileEntry>,
) : FileEntry() {
    override val fullPath = fullPath(path, name)
    override val isDirectory = true
    override val pathHash = dekHash(fullPath)
}
