/*
 * Reports every stored watch to app analytics as a device entry and flags the one that is current.
 * Each entry's id is "sn_" followed by the serial number from the watch's shared-preferences cache
 * or, failing that, its device address.
 */
package com.ixlanor.secondo.provider.analytics

import android.content.Context

import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.DeviceInformation
import com.ixlanor.watch.SharedPreferencesCache
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.device.DeviceInfo

fun WatchProvider.sendDevicesAnalytics(context: Context) {
    val current = db.getCurrentWatch().executeAsOneOrNull()
    // With no current watch an empty list is sent, even if other watches are stored, and the rest
    // of the function is skipped.
    if (current == null) {
        ProviderFactory.appAnalytics.sendDevices(emptyList())
        return
    }
    val watches = db.getAllWatches().executeAsList()

    val deviceList = watches.map { watch ->
        // Prefer the cached serial number, fall back to the device address
        val deviceInfo = DeviceInformation.readFromCache(SharedPreferencesCache(context, watch.device_address))
            ?.getLegacyInformation(watch.device_address)
            ?.get(DeviceInfo.SerialNumber)
            ?: watch.device_address

        // Only the watch whose address equals the current watch's address is flagged true.
        AppEvents.Device(
            "sn_$deviceInfo",
            current.device_address == watch.device_address,
        )
    }

    ProviderFactory.appAnalytics.sendDevices(deviceList)
}
