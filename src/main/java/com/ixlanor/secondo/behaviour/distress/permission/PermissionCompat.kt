package com.ixlanor.secondo.behaviour.distress.permission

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
