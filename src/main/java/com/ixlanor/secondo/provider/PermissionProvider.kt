package com.ixlanor.secondo.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Which of the permissions a feature needs the user has not granted yet.
 */
object PermissionProvider {
    private val locationPermissions = setOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    /** The ones of [permissions] not granted to the app; empty when there are none to ask for. */
    fun filterMissingPermissions(permissions: Array<String>?, context: Context): List<String> =
        permissions.orEmpty().filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

    /** Whether [permissions] ask for the phone's location, which also needs the location service turned on. */
    fun isLocationPermission(permissions: Array<String>?): Boolean = permissions.orEmpty().any { it in locationPermissions }
}
