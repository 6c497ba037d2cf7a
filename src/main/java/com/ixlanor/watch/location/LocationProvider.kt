package com.ixlanor.watch.location

import kotlinx.coroutines.flow.Flow

/**
 * The phone's location, where the user has allowed the app to read it.
 */
public interface LocationProvider {
    /** Whether the app may read the location now, and again at each change. */
    public val locationAccessState: Flow<Boolean>
    public val hasLocationPermission: Boolean

    /** The current location as a [Spot], or the reason there is none. */
    public suspend fun getLocationSuspending(): LocationResult

    /** The address at [spot], null when none is found. */
    public suspend fun getGeoCodedAddress(spot: Spot): String?
}
