package com.ixlanor.watch.behaviour.types

/**
 * File-private top-level constant; another file in this package may use the same name.
 */
private const val SETTINGS_SEND_LOCATION = "sendLocation"
