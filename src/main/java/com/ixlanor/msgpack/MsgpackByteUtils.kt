/*
 * Builds test byte arrays from mixed arguments and reads an exact byte count from a Source.
 */
package com.ixlanor.msgpack

import kotlinx.io.Source
import io.ktor.utils.io.core.readAvailable

/**
 * Bytes pass through, Ints keep their low 8 bits, Strings add their encoded bytes, and other types
 * add nothing.
 */
fun bytes(vararg data: Any): ByteArray {
    return data.map { b -> when (b) {
        is Byte -> { byteArrayOf(b) }
        is Int -> byteArrayOf(b.toByte())
        is String -> b.toByteArray()
        else -> ByteArray(0)
    } }.fold(ByteArray(0)) { a, b -> a + b }
}

@OptIn(ExperimentalStdlibApi::class)
fun Source.readExactNBytes(n: Int): ByteArray {
    val bytes = ByteArray(n)
    var index = 0
    // Loops because readAvailable may return fewer bytes than asked; a read of zero or less means
    // the stream ended early.
    while (index < n) {
        val bytesRead = readAvailable(bytes, index, bytes.size - index)
        if (bytesRead > 0) {
            index += bytesRead
        } else {
            throw Exception("Unexpected EOF")
        }
    }
    return bytes
}
