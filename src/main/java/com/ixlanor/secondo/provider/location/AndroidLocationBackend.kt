package com.ixlanor.secondo.provider.location

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.ixlanor.watch.fitness.LocationEntry

/**
 * The phone's location service as the app's screens ask it: whether it is on, and the town of a place.
 */
class AndroidLocationBackend(private val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)

    /** The town at [latitude], [longitude] from the geocoder; null when it knows none. */
    @Suppress("DEPRECATION")
    fun cityName(latitude: Double, longitude: Double): String? = try {
        Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.locality
    } catch (e: Exception) {
        null
    }
}

/** The town where this fix was taken; null when the geocoder knows none. */
fun LocationEntry.getCityName(backend: AndroidLocationBackend): String? = backend.cityName(lat, long)
