package com.ixlanor.secondo.behaviour.distress.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Asks for permissions from a screen, or sends the user to the app's settings where the phone no longer asks. */
object PermissionCompat {
    private const val STORAGE_NAME = "permissions_asked"

    fun create(fragment: Fragment): PermissionHelper = PermissionHelper(fragment)

    class PermissionHelper(private val fragment: Fragment) {
        /**
         * Hands [permissions] to [request] (which starts the phone's request), unless one of them was asked for before,
         * refused, and the phone will not ask again: then the app's settings open, where the user can grant it.
         */
        fun requestPermissionOrGoToSettings(permissions: Array<String>, request: (Array<String>) -> Unit) {
            val context = fragment.requireContext()
            val asked = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
            val blocked = permissions.any {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
                    asked.getBoolean(it, false) && !fragment.shouldShowRequestPermissionRationale(it)
            }
            if (blocked) {
                fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            } else {
                asked.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
                request(permissions)
            }
        }
    }
}

/**
 * Register before the activity is started, for example as a property initializer. An empty result
 * map counts as all granted, because all() is true on no entries.
 */
fun AppCompatActivity.registerMultiplePermissions(
    allGranted: () -> Unit = {},
    denied: () -> Unit = {},
) = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
    if (permissions.entries.all { it.value }) allGranted() else denied()
}

/**
 * Register before the fragment is started. Launch it later with one permission string.
 */
fun Fragment.registerPermission(
    granted: () -> Unit = {},
    denied: () -> Unit = {},
): ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
    if (isGranted) granted() else denied()
}

/**
 * Same rule as the activity version: every entry must be granted, and an empty map calls
 * allGranted.
 */
fun Fragment.registerMultiplePermissions(
    allGranted: () -> Unit = {},
    denied: () -> Unit = {},
): ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
    if (permissions.entries.all { it.value }) allGranted() else denied()
}
