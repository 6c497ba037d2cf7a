/*
 * Backs each named store with a private SharedPreferences file of the app and reads and writes it
 * through typed accessors. Byte arrays are kept as Base64 text under the same key, so getString on
 * that key returns the encoded text.
 */
package com.ixlanor.watch.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory

/**
 * The library's stores on Android: each name is a SharedPreferences file of the app.
 */
class SharedPreferencesStorageFactory(private val context: Context) : StorageFactory {
    override fun createStorage(name: String): BasicStorage =
        SharedPreferencesStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}

/**
 * A value stored under another type reads as null; bytes are kept as Base64 text.
 */
class SharedPreferencesStorage(private val prefs: SharedPreferences) : BasicStorage {
    override fun contains(key: String): Boolean = prefs.contains(key)

    /**
     * Reads go through prefs.all with a safe cast instead of the typed getters, so a key holding
     * another type, say an Int read by getString, gives null rather than a ClassCastException.
     */
    override fun getString(key: String): String? = prefs.all[key] as? String
    override fun getInt(key: String): Int? = prefs.all[key] as? Int
    override fun getLong(key: String): Long? = prefs.all[key] as? Long
    override fun getFloat(key: String): Float? = prefs.all[key] as? Float
    override fun getBoolean(key: String): Boolean? = prefs.all[key] as? Boolean
    override fun getBytes(key: String): ByteArray? = getString(key)?.let { Base64.decode(it, Base64.NO_WRAP) }

    /**
     * Each write commits its own edit with apply: the value is readable at once and reaches disk
     * asynchronously.
     */
    override fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
    override fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    override fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    override fun put(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
    override fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    override fun put(key: String, value: ByteArray) = put(key, Base64.encodeToString(value, Base64.NO_WRAP))

    override fun remove(key: String) = prefs.edit().remove(key).apply()
    override fun clear() = prefs.edit().clear().apply()
}
