/*
 * Declares a key-value store contract: a presence check, typed nullable reads, typed writes
 * overloaded by value type, and removal of one key or all keys.
 */
package com.ixlanor.watch.device

interface BasicStorage {

    fun contains(key: String): Boolean

    /**
     * Typed reads are nullable, so callers must handle a null result.
     */
    fun getString(key: String): String?
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun getFloat(key: String): Float?
    fun getBoolean(key: String): Boolean?
    fun getBytes(key: String): ByteArray?

    fun put(key: String, value: String)
    fun put(key: String, value: Int)
    fun put(key: String, value: Long)
    fun put(key: String, value: Float)
    fun put(key: String, value: Boolean)
    fun put(key: String, value: ByteArray)

    fun remove(key: String)
    fun clear()
}
