/*
 * Reads a hybrid watch's battery level and shows it on a complication dial. connected starts one
 * coroutine on the watch's scope. It waits for the Ready state, then reads the diagnostics and
 * pushes the complication once an hour until disconnected cancels it. level is shared between that
 * coroutine and the getters, which all turn it into the same angle.
 */
package com.ixlanor.secondo.behaviour.watchbattery

import com.ixlanor.logger.warn
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The watch's battery level on a dial of 0 to 100. The phone reads it from the watch's diagnostics once it is ready
 * and every hour after.
 */
public class WatchBattery : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = "watch_battery"

    private var reader: Job? = null

    /** The battery level, in percent; null before the watch told it. */
    @Volatile public var level: Int? = null
        private set

    override fun compatibleScales(): List<Scale> = listOf(Scale.ZeroToHundred)

    override fun connected(watch: Watch) {
        // Non-hybrid watches are skipped. An earlier reader is cancelled so that only one runs at
        // a time.
        val hybrid = watch as? HybridWatch ?: return
        reader?.cancel()
        reader = hybrid.scope.launch {
            hybrid.state.first { it == Watch.WatchState.Ready }
            while (isActive) {
                try {
                    // A missing or non-numeric reading keeps the last level instead of clearing
                    // it.
                    level = hybrid.io?.readDiagnostics(auto = false)?.get(DIAGNOSTICS_BATTERY)?.toIntOrNull() ?: level
                    hybrid.updateRemoteComplication()
                } catch (e: Exception) {
                    warn(TYPE, throwable = e) { "Couldn't read the battery level" }
                }
                delay(READ_INTERVAL)
            }
        }
    }

    override fun disconnected(watch: Watch) {
        reader?.cancel()
        reader = null
    }

    override val hoursInDegrees: Float get() = angle().toFloat()

    override val minutesInDegrees: Float get() = hoursInDegrees

    override fun getRemoteData(scales: List<Scale>): IntArray = angle().let { intArrayOf(it, it) }

    /** The hands stay until the next reading. */
    override val remoteDataConfig: IntArray
        get() = angle().let { intArrayOf(READ_INTERVAL.inWholeMinutes.toInt(), it, it) }

    /**
     * Converts percent to degrees with integer math: 55% gives 55*360/100 = 198. An unknown level
     * reads as 0.
     */
    private fun angle(): Int = (level ?: 0) * 360 / 100

    public companion object {
        public const val TYPE: String = "WatchBattery"
        private const val DIAGNOSTICS_BATTERY = "battery"
        private val READ_INTERVAL = 1.hours
    }
}
