/*
 * Sealed base for file-tree entries, which Directory and DirectoryDescriptor both extend.
 */
package com.ixlanor.watch.device.files

sealed class FileEntry {
    abstract val fullPath: String
    abstract val name: String
    abstract val pathHash: UInt
    abstract val isDirectory: Boolean
}
