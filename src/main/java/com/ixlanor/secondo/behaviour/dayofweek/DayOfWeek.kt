package com.ixlanor.secondo.behaviour.dayofweek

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
import kotlinx.datetime.DayOfWeek as Day
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.toLocalDateTime

/**
 * The day of the week on its own dial of seven days, Monday at twelve; at midnight the hand moves on to the next day.
 */
public class DayOfWeek : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = "day_of_week"

    private var ticker: Job? = null

    /** The dial of the week days has no scale of the others. */
    override fun compatibleScales(): List<Scale> = emptyList()

    /** The phone sets the hand again after each midnight while the watch is connected. */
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

    /** The day of the week at [instant], as the phone's zone has it. */
    public fun day(instant: Instant = now()): Day = instant.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfWeek

    private fun angleAt(instant: Instant): Int = (day(instant).isoDayNumber - 1) * 360 / DAYS

    public companion object {
        public const val TYPE: String = "DayOfWeek"
        private const val DAYS = 7
    }
}
