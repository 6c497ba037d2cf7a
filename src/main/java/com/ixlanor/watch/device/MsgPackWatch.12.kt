package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.KnownDistance
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.fitness.SpeedCalibrationFailed
import com.ixlanor.watch.fitness.SpeedCalibrationStart
import com.ixlanor.watch.fitness.SpeedCalibrationStop
import com.ixlanor.watch.location.Spot
import kotlin.math.roundToInt

public class MsgPackWatch : WatchIO, WatchIODebug {

    public companion object {
        // Colors are sent as 24-bit RGB, the alpha byte is dropped
        private const val COLOR_MASK_FOR_HUX = 0x00ffffff

        private const val MAX_VIBRATION_SIZE = 18

        private const val MILLION = 1_000_000
        private const val THOUSAND = 1_000
        private const val ACCURACY_MULTIPLIER = 100
    }

    override suspend fun writeStartVibratorWithPattern(pattern: IntArray) {
        // An odd number of entries, below the maximum, not starting with zero
        require(pattern.size in 1 until MAX_VIBRATION_SIZE && pattern.size % 2 != 0 && pattern[0] != 0)
        writeInts("vibrator_start", pattern.copyOf())
    }

    override suspend fun writeStartVibratorWithBuiltinTestPattern() {
        // A single zero is reserved for the built-in test pattern; writeStartVibratorWithPattern
        // rejects a leading zero.
        writeInts("vibrator_start", intArrayOf(0))
    }

    override suspend fun writeStepperExecPredef(program: Int, mode: Int, teeth: Int, power: Int) {
        writeInts("stepper_exec_predef", intArrayOf(program, mode, teeth, power))
    }

    override suspend fun writeSkuColors(backgroundColor: Int, primaryColor: Int, secondaryColor: Int): Unit = writeMap(
        "sku_colors",
        mapOf(
            SKUColorType.BACKGROUND.id to (backgroundColor and COLOR_MASK_FOR_HUX),
            SKUColorType.PRIMARY.id to (primaryColor and COLOR_MASK_FOR_HUX),
            SKUColorType.SECONDARY.id to (secondaryColor and COLOR_MASK_FOR_HUX),
        ),
    )

    override suspend fun writeSpeedCalibration(calibration: SpeedCalibration) {
        val parameters = when (calibration) {
            SpeedCalibrationStart -> listOf(calibration.id)
            SpeedCalibrationFailed -> listOf(calibration.id)
            is SpeedCalibrationStop -> listOf(
                calibration.id,
                calibration.distance,
                (calibration.gpsMeanError * THOUSAND).toInt(),
                (calibration.gpsStdError * THOUSAND).toInt(),
            )
        }
        write("csem_speed_calib", MsgPack.newArray(parameters))
    }

    override suspend fun writeSpeedCalibrationData(spot: Spot) {
        debug { "Sent calibration data: $spot" }
        write(
            "csem_gps_feed",
            MsgPack.newArray(
                listOf(
                    spot.latitude.times(MILLION).toInt(),
                    spot.longitude.times(MILLION).toInt(),
                    spot.altitude.times(ACCURACY_MULTIPLIER).toInt(),
                    spot.accuracy.toInt().times(ACCURACY_MULTIPLIER),
                    spot.speed.orDefault().times(THOUSAND).toInt(),
                    spot.speedAccuracy.orDefault().times(THOUSAND).toInt(),
                    true,
                ),
            ),
        )
    }

    override suspend fun writeSpeedRead(first: Int, second: Int, text: String) {
        // The text goes as MsgPack-encoded bytes nested inside the array, not as a plain string
        // element.
        writeArray("speed_read", arrayOf(first, second, MsgPack.newString(text).toMsgPackBytes()))
    }

    override suspend fun writeStepsTarget(target: Int) {
        writeInt("steps_target", target)
    }

    override suspend fun writeStepsDay(totalSteps: Int, totalActiveMinutes: Int) {
        writeInts(
            "steps_day",
            intArrayOf(totalSteps, totalActiveMinutes),
        )
    }

    override suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance?, speed: Float?) {
        val parameters = mutableListOf<Int>().apply {
            add(quality.id)
            // The distance slot is added whenever a speed is given, even with unknown distance
            // (sent as 0), so speed always sits at index 2. With neither, only the quality is
            // sent.
            if (distance is KnownDistance || speed != null) add(if (distance is KnownDistance) distance.total.roundToInt() else 0)
            // Negative speeds are left out. Scaled by 1000 and truncated, so 2.5 becomes 2500.
            if (speed?.let { it >= 0 } == true) add((speed * THOUSAND).toInt())
        }
        write("fitness_session_feed", MsgPack.newArray(parameters))
    }

    private fun Float?.orDefault(): Float = this ?: 0f

}
