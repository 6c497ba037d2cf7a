package com.ixlanor.watch.fitness

/**
 * A step of the watch's speed calibration, sent with its [id]: start, stop (with the measured distance) or failed.
 */
public sealed class SpeedCalibration(public val id: Int)

public data object SpeedCalibrationStart : SpeedCalibration(0)

public data object SpeedCalibrationFailed : SpeedCalibration(2)
