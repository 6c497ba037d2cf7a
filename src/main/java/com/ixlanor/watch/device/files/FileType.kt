package com.ixlanor.watch.device.files

/**
 * Sealed, so every file kind lives in this package and carries a writeSize.
 */
internal sealed class FileType(open val writeSize: Int)
