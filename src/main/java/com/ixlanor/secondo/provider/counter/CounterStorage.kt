/*
 * Persists one integer count in a private SharedPreferences file, and reads it as 0 when it was
 * never set.
 */
package com.ixlanor.secondo.provider.counter

import android.content.Context
import android.content.SharedPreferences

private const val COUNTER_STORAGE = "counterStorage"
private const val KEY_COUNT = "count"

class CounterStorage(private val context: Context) {
    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(COUNTER_STORAGE, Context.MODE_PRIVATE)

    var count: Int
        get() = sharedPreferences.getInt(KEY_COUNT, 0)
        set(value) {
            // apply() makes the value visible to later reads at once but writes it to disk
            // asynchronously.
            sharedPreferences.edit().putInt(KEY_COUNT, value).apply()
        }
}
