package com.ixlanor.secondo.utils

import android.companion.CompanionDeviceManager
import android.content.Context
import android.os.Build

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
}
