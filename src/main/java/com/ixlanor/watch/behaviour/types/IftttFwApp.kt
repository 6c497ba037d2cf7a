package com.ixlanor.watch.behaviour.types

/**
 * Private to this file, so the same name can exist elsewhere in the package.
 */
private const val SETTINGS_SEND_LOCATION = "sendLocation"
