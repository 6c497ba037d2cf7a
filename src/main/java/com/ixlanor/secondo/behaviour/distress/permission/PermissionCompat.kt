package com.ixlanor.secondo.behaviour.distress.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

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

/**
 * Asks for permissions on behalf of a fragment, or opens the app's settings page once the user has refused them
 * for good, since Android then shows its request no more.
 */
object PermissionCompat {
    fun create(fragment: Fragment): PermissionHelper = PermissionHelper(fragment)

    class PermissionHelper internal constructor(private val fragment: Fragment) {
        /** [request] launches Android's request for [permissions], unless they were refused for good. */
        fun requestPermissionOrGoToSettings(permissions: Array<String>, request: (Array<String>) -> Unit) {
            val context = fragment.requireContext()
            val preferences = context.getSharedPreferences(REQUESTS_STORAGE, 0)
            val refusedForGood = permissions.any { preferences.getBoolean(it, false) } &&
                permissions.none { fragment.shouldShowRequestPermissionRationale(it) }
            if (refusedForGood) {
                fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            } else {
                preferences.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
                request(permissions)
            }
        }
    }

    /** The permissions asked for before. */
    private const val REQUESTS_STORAGE = "permission_requests"
}
