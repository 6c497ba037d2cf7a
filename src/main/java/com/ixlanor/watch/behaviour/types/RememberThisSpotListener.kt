/*
 * Lets a caller hear that a spot is being fetched and then receive the LocationResult.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.location.LocationResult

interface RememberThisSpotListener {
    fun onFetchingSpot()
    fun onFetched(spot: LocationResult)
}
