/*
 * A FileType that wraps one WatchFile and passes its writeSize to the base class.
 */
package com.ixlanor.watch.device.files

internal data class SingleFile(override val writeSize: Int, val watchFile: WatchFile) : FileType(writeSize)
