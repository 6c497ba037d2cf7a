package com.ixlanor.secondo.behaviour.steps

import com.ixlanor.datetime.now
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.fitness.TimePeriod

/**
 * Today's steps as a share of the watch's step goal, on a dial of 0 to 100; the hands stop at 100. The steps are the
 * watch's count as each sync brings it; at midnight the hands go back to 0.
 */
public class Steps : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = "steps"

    @Volatile private var hybridWatch: HybridWatch? = null

    /** Today's share of the step goal, in percent; null before the watch told its steps. */
    @Volatile public var percentage: Int? = null
        private set

    private val stepsListener = object : WatchProvider.WatchProviderListener {
        override fun onStepsNow(steps: Int, dayOfMonth: Int) {
            val watch = hybridWatch ?: return
            percentage = steps * 100 / watch.stepGoal
            watch.updateRemoteComplication()
        }
    }

    override fun compatibleScales(): List<Scale> = listOf(Scale.ZeroToHundred)

    override fun connected(watch: Watch) {
        hybridWatch = watch as? HybridWatch ?: return
        ProviderFactory.watch.registerListener(stepsListener)
    }

    override fun disconnected(watch: Watch) {
        ProviderFactory.watch.unregisterListener(stepsListener)
        hybridWatch = null
    }

    override val hoursInDegrees: Float get() = angle().toFloat()

    override val minutesInDegrees: Float get() = hoursInDegrees

    override fun getRemoteData(scales: List<Scale>): IntArray = angle().let { intArrayOf(it, it) }

    override val remoteDataConfig: IntArray
        get() = intArrayOf((TimePeriod.day().end - now()).inWholeMinutes.toInt(), 0, 0)

    private fun angle(): Int = (percentage ?: 0).coerceAtMost(100) * 360 / 100

    public companion object {
        public const val TYPE: String = "Steps"
    }
}
