package com.ixlanor.secondo.screens.notification.picker

import android.graphics.drawable.Drawable

/**
 * An app installed on the phone: its [name] as the launcher shows it, its [packageName] and its [appIcon].
 */
data class AppInfo(val name: String, val packageName: String, val appIcon: Drawable)
