/*
 * Each put or remove copies the current map, changes the copy and swaps the volatile reference,
 * and clear swaps in a fresh map, so a map already returned by entries() is not changed by later
 * updates.
 */
package com.ixlanor.watch.utils

class ConcurrentMap<K, V> constructor(@Volatile private var map: MutableMap<K, V> = hashMapOf()) {
    @Synchronized
    fun clear() {
        map = hashMapOf()
    }

    @Synchronized
    fun entries(): Set<Map.Entry<K, V>> = HashMap(map).entries

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        // Equality compares only the current map contents.
        return map == (other as ConcurrentMap<*, *>).map
    }

    @Synchronized
    operator fun get(key: K): V? = map[key]

    override fun hashCode(): Int = map.hashCode()

    @Synchronized
    fun put(key: K, value: V) {
        val build: MutableMap<K, V> = HashMap(map)
        build[key] = value
        map = build
    }

    @Synchronized
    fun remove(key: K) {
        val build: MutableMap<K, V> = HashMap(map)
        build.remove(key)
        map = build
    }
}
