package com.ixlanor.secondo.provider.healthconnect

/**
 * Where the app stands with Health Connect: no permission granted, some granted, not on this phone, or its app needs
 * an update.
 */
sealed class HealthConnectStatus {
    data object Disconnected : HealthConnectStatus()
    data object Connected : HealthConnectStatus()
    data object Unavailable : HealthConnectStatus()
    data object UpdateRequired : HealthConnectStatus()
}
