package com.ixlanor.secondo.behaviour.date

import com.ixlanor.datetime.now
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.fitness.TimePeriod
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The day of the month on a dial of 0 to 31; at midnight the hands move on to the next day.
 */
public class Date : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = "date"

    private var ticker: Job? = null

    override fun compatibleScales(): List<Scale> = listOf(Scale.ZeroToThirtyOne)

    /** The phone sets the hands again after each midnight while the watch is connected. */
    override fun connected(watch: Watch) {
        val hybrid = watch as? HybridWatch ?: return
        ticker?.cancel()
        ticker = hybrid.scope.launch {
            while (isActive) {
                delay(TimePeriod.day().end - now() + 1.seconds)
                hybrid.updateRemoteComplicationIncludingConfig()
            }
        }
    }

    override fun disconnected(watch: Watch) {
        ticker?.cancel()
        ticker = null
    }

    override val hoursInDegrees: Float get() = angleAt(now()).toFloat()

    override val minutesInDegrees: Float get() = hoursInDegrees

    override fun getRemoteData(scales: List<Scale>): IntArray = angleAt(now()).let { intArrayOf(it, it) }

    override val remoteDataConfig: IntArray
        get() {
            val midnight = TimePeriod.day().end
            val next = angleAt(midnight)
            return intArrayOf((midnight - now()).inWholeMinutes.toInt(), next, next)
        }

    /** The day of the month at [instant], as the phone's zone has it. */
    public fun dayOfMonth(instant: Instant = now()): Int = instant.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfMonth

    private fun angleAt(instant: Instant): Int = dayOfMonth(instant) * 360 / DAYS_ON_DIAL

    public companion object {
        public const val TYPE: String = "Date"
        private const val DAYS_ON_DIAL = 31
    }
}
