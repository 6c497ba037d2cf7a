package com.ixlanor.watch.device

/**
 * Opens the key-value stores of the library, one per name; the same name gives the same store.
 */
interface StorageFactory {
    fun createStorage(name: String): BasicStorage
}
