package com.ixlanor.watch.provider

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.location.Spot

/**
 * The places the user has saved.
 */
public interface SpotsProvider {
    public fun addSpot(spot: Spot)

    /** The saved places, oldest first. */
    public fun getAllSpots(): List<Spot>

    /** Gives the saved place at [index] of [getAllSpots] the name [name]. */
    public fun updateSpotName(index: Int, name: String)

    public fun removeSpot(spot: Spot)

    public fun registerSpotsProviderListener(listener: SpotsProviderListener)

    public fun unregisterSpotsProviderListener(listener: SpotsProviderListener)

    /** Told of each change to the saved places, with the index of the place in the list. */
    public interface SpotsProviderListener {
        public fun onSpotAdded(index: Int)
        public fun onSpotRenamed(index: Int)
        public fun onSpotRemoved(index: Int)
    }

    public companion object {
        /** The app's saved places. */
        public fun getInstance(): SpotsProvider = ServiceLocator.spotsProvider
    }
}
