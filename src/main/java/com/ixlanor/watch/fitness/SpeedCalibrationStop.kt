/*
 * Holds calibration stop results (distance and GPS error statistics), passing 1 to
 * SpeedCalibration.
 */
package com.ixlanor.watch.fitness

data class SpeedCalibrationStop(
    val distance: Int,
    val gpsMeanError: Double,
    val gpsStdError: Double
) : SpeedCalibration(1)
