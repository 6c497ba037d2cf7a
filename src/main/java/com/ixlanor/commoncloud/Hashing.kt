package com.ixlanor.commoncloud

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Data is UTF-8 encoded; returns the raw 32-byte MAC, unlike hash, which returns hex.
 */
public fun hmacSha256(key: ByteArray, data: String): ByteArray =
    data.toByteString().hmacSha256(key.toByteString()).toByteArray()

private fun String.toByteString(): ByteString = encodeToByteArray().toByteString()

/**
 * The key string is UTF-8 encoded too.
 */
public fun hmacSha256(key: String, data: String): ByteArray = hmacSha256(key.encodeToByteArray(), data)

// Hex SHA-256 digest; values that are neither String nor ByteArray hash as the empty string.
public fun hash(value: Any): String {
    return when (value) {
        is String -> value.toByteString().sha256()
        is ByteArray -> value.toByteString().sha256()
        else -> "".toByteString().sha256()
    }.hex()
}
