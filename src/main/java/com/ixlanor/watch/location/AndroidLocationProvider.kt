/*
 * Reads the phone's location and addresses through Android's LocationManager and Geocoder. Each
 * fix request first checks permission, then the master location switch, then the providers, and
 * maps every failure to its own LocationResult. locationAccessState folds permission and the
 * master switch into one boolean stream driven by provider-change broadcasts.
 * getLocationSuspending turns the callback-based current-location request into a cancellable
 * suspending call. getGeoCodedAddress moves its blocking Geocoder lookup to the IO dispatcher,
 * while getCityName blocks its caller's thread.
 */
package com.ixlanor.watch.location

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The phone's location from Android's location service, with the addresses of its geocoder. Access needs a location
 * permission and the location service turned on.
 */
public class AndroidLocationProvider(private val context: Context) : LocationProvider {
    /**
     * Fetched once at construction and shared by every check and request below.
     */
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Read anew on each access, so a grant or revoke while the app runs shows at once; either fine
     * or coarse permission is enough.
     */
    override val hasLocationPermission: Boolean
        get() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** Told again each time the location service is turned on or off. */
    override val locationAccessState: Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend is used because onReceive cannot suspend.
                trySend(hasAccess())
            }
        }
        // The RECEIVER_EXPORTED flag lets the system's provider-change broadcast reach this
        // receiver.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            ContextCompat.RECEIVER_EXPORTED,
        )
        // The current state goes out first, so a collector has a value before any broadcast;
        // distinctUntilChanged drops broadcasts that leave access unchanged.
        send(hasAccess())
        // Unregisters when collection stops, so the receiver lives only as long as a collector.
        awaitClose { context.unregisterReceiver(receiver) }
    }.distinctUntilChanged()

    override suspend fun getLocationSuspending(): LocationResult {
        if (!hasLocationPermission) return ErrorMissingPermission
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) return ErrorServiceDisabled
        // GPS is preferred over network; with the master switch on but neither provider enabled,
        // this still gives ErrorServiceDisabled.
        val provider = PROVIDERS.firstOrNull { locationManager.isProviderEnabled(it) } ?: return ErrorServiceDisabled
        // Suspends until the callback on the main executor delivers a fix; a null fix becomes
        // ErrorNoLocation.
        val location = suspendCancellableCoroutine<Location?> { continuation ->
            val cancel = CancellationSignal()
            // Cancelling the coroutine also cancels the pending request.
            continuation.invokeOnCancellation { cancel.cancel() }
            LocationManagerCompat.getCurrentLocation(locationManager, provider, cancel, ContextCompat.getMainExecutor(context)) {
                continuation.resume(it)
            }
        } ?: return ErrorNoLocation
        // Speed and its accuracy stay null when the fix does not carry them.
        return Spot(
            timeStamp = location.time,
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = location.accuracy,
            altitude = location.altitude,
            speed = location.speed.takeIf { location.hasSpeed() },
            speedAccuracy = location.speedAccuracyMetersPerSecond.takeIf { location.hasSpeedAccuracy() },
        )
    }

    /** The first address line that the geocoder gives; null without a geocoder, an address or a network. */
    @Suppress("DEPRECATION")
    override suspend fun getGeoCodedAddress(spot: Spot): String? = withContext(Dispatchers.IO) {
        if (!Geocoder.isPresent()) return@withContext null
        try {
            // Only one result is requested, and only its first address line is used.
            Geocoder(context).getFromLocation(spot.latitude, spot.longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
    }

    /** The town of the place at [latitude], [longitude] that the geocoder gives; null as for [getGeoCodedAddress]. */
    @Suppress("DEPRECATION")
    public fun getCityName(latitude: Double, longitude: Double): String? {
        // Unlike getGeoCodedAddress, this runs on the caller's thread.
        if (!Geocoder.isPresent()) return null
        return try {
            Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.locality
        } catch (e: IOException) {
            null
        }
    }

    /** Whether the phone's location service is turned on. */
    public fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)

    /**
     * Both the permission and the master switch must hold.
     */
    private fun hasAccess(): Boolean = hasLocationPermission && isLocationEnabled()

    private companion object {
        // The order sets which provider getLocationSuspending tries first.
        val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }
}
