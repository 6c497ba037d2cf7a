package com.ixlanor.secondo.provider.status

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Asks Android, over [activity], to leave the app out of its battery optimisation.
 */
class PowerOptimizationController(private val activity: Activity) {

    @SuppressLint("BatteryLife")
    fun requestIgnorePowerOptimizations() {
        activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}")))
    }
}
