/*
 * Sealed base for file kinds, each holding the writeSize that its subclass supplies.
 */
package com.ixlanor.watch.device.files

public sealed class FileType(open val writeSize: Int)
