package com.ixlanor.watch.device

/**
 * An alarm as the watch stores it: the time of day and its configuration bits packed into one int.
 */
public data class HybridAlarm(
    val hours: Int,
    val minutes: Int,
    val configurationBitsAsInt: Int,
)
