/*
 * A key string holding a key and values, empty by default.
 */
package com.ixlanor.watch.strings

internal data class Translated(val key: Key, val values: List<String> = emptyList()) : KeyString()
