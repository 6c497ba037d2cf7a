package com.ixlanor.watch.provider

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.location.Spot
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The saved places, kept in [storage] as a JSON list.
 */
public class StoredSpotsProvider(private val storage: BasicStorage) : SpotsProvider {
    private val serializer = ListSerializer(Spot.serializer())

    @Synchronized
    override fun addSpot(spot: Spot) {
        storage.put(KEY_SPOTS, Json.encodeToString(serializer, getAllSpots() + spot))
    }

    override fun getAllSpots(): List<Spot> = storage.getString(KEY_SPOTS)?.let { Json.decodeFromString(serializer, it) } ?: emptyList()

    private companion object {
        const val KEY_SPOTS = "spots"
    }
}
