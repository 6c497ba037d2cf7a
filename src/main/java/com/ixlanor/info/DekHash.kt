package com.ixlanor.info

/**
 * Knuth's DEK hash of [text]'s UTF-8 bytes, the hash the watch keys its files by: start from the length, then for
 * each byte rotate left by 5 and xor the byte in.
 */
public fun dekHash(text: String): UInt {
    val bytes = text.encodeToByteArray()
    var hash = bytes.size.toUInt()
    for (byte in bytes) {
        hash = ((hash shl 5) xor (hash shr 27)) xor (byte.toUInt() and 0xFFu)
    }
    return hash
}
