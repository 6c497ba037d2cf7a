/*
 * Holds the displayed value, title and unit visibility for live heart rate.
 */
package com.ixlanor.secondo.screens.workout.heartrate

internal data class LiveHeartRateState(
    val value: String = "",
    val title: String = "",
    val isUnitVisible: Boolean = false,
)
