package com.ixlanor.secondo.utils

import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.IntentSender
import android.content.Context
import android.os.Build
import com.ixlanor.logger.warn

/**
 * The watch as the phone's companion device (CompanionDeviceManager).
 */
object CompanionDeviceUtils {

    /** Whether this app has a companion device associated, which lets it run its phone services. */
    fun hasAssociatedDevice(context: Context): Boolean {
        val manager = context.getSystemService(CompanionDeviceManager::class.java) ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            manager.myAssociations.isNotEmpty()
        } else {
            @Suppress("DEPRECATION")
            manager.associations.isNotEmpty()
        }
    }

    /**
     * Asks Android to link the watch at [macAddress] to the app; Android's confirmation comes back through
     * [onPending], as the IntentSender that shows it, with the request it answers.
     */
    fun associateDevice(context: Context, macAddress: String, onPending: (IntentSender, AssociationRequest) -> Unit) {
        val manager = context.getSystemService(CompanionDeviceManager::class.java) ?: return
        val request = AssociationRequest.Builder()
            .addDeviceFilter(BluetoothDeviceFilter.Builder().setAddress(macAddress).build())
            .setSingleDevice(true)
            .build()
        manager.associate(
            request,
            object : CompanionDeviceManager.Callback() {
                // Android 13 and later call onAssociationPending, which hands on to this.
                @Deprecated("Replaced by onAssociationPending on Android 13")
                override fun onDeviceFound(intentSender: IntentSender) {
                    onPending(intentSender, request)
                }

                override fun onFailure(error: CharSequence?) {
                    warn { "Could not link the watch: $error" }
                }
            },
            null,
        )
    }
}
