/*
 * Returns a new byte array of the requested size, filled with SecureRandom bytes.
 */
package com.ixlanor.watch.provider

import java.security.SecureRandom

fun generateSecureRandomBitKey(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }
