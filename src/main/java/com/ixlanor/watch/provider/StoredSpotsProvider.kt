/*
 * Keeps the saved spots as one JSON list under a single storage key, decoding the whole list on
 * every read and rewriting all of it on every change. The mutating methods are synchronized, so
 * their read-modify-write steps do not interleave. After each save, every registered listener gets
 * the index of the affected spot.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.location.Spot
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The saved places, kept in [storage] as a JSON list.
 */
public class StoredSpotsProvider(private val storage: BasicStorage) : SpotsProvider {
    private val serializer = ListSerializer(Spot.serializer())
    /**
     * Copy-on-write lets listeners register or leave while a notification loop runs; registering
     * the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<SpotsProvider.SpotsProviderListener>()

    @Synchronized
    override fun addSpot(spot: Spot) {
        // A new spot goes at the end, so its index is lastIndex.
        val spots = getAllSpots() + spot
        save(spots)
        listeners.forEach { it.onSpotAdded(spots.lastIndex) }
    }

    /**
     * Not synchronized; with no stored value the list is empty.
     */
    override fun getAllSpots(): List<Spot> = storage.getString(KEY_SPOTS)?.let { Json.decodeFromString(serializer, it) } ?: emptyList()

    @Synchronized
    override fun updateSpotName(index: Int, name: String) {
        // An index out of range throws before anything is saved or told.
        save(getAllSpots().toMutableList().also { it[index] = it[index].copy(name = name) })
        listeners.forEach { it.onSpotRenamed(index) }
    }

    @Synchronized
    override fun removeSpot(spot: Spot) {
        val spots = getAllSpots()
        // A spot not in the list changes nothing and tells no one. Minus removes the first equal
        // spot, which is the one indexOf found.
        val index = spots.indexOf(spot).takeIf { it != -1 } ?: return
        save(spots - spot)
        listeners.forEach { it.onSpotRemoved(index) }
    }

    override fun registerSpotsProviderListener(listener: SpotsProvider.SpotsProviderListener) {
        listeners += listener
    }

    override fun unregisterSpotsProviderListener(listener: SpotsProvider.SpotsProviderListener) {
        listeners -= listener
    }

    private fun save(spots: List<Spot>) = storage.put(KEY_SPOTS, Json.encodeToString(serializer, spots))

    private companion object {
        const val KEY_SPOTS = "spots"
    }
}
