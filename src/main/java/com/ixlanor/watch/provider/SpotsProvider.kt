package com.ixlanor.watch.provider

import com.ixlanor.watch.location.Spot

/**
 * The places the user has saved.
 */
public interface SpotsProvider {
    public fun addSpot(spot: Spot)

    /** The saved places, oldest first. */
    public fun getAllSpots(): List<Spot>
}
