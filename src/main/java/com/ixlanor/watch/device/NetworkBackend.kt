package com.ixlanor.watch.device

/**
 * The phone's network as the library sees it.
 */
public interface NetworkBackend {
    public fun isAvailable(): Boolean

    /** Returns once the network is available, at once if it already is. */
    public suspend fun awaitAvailable()
}
