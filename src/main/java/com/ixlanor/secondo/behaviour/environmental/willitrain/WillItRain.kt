/*
 * Shows the chance of rain as hand positions of a remote complication on a hybrid watch.
 * Activating the slot starts the weather scheduler and deactivating stops it. On connect, each pop
 * value from the model is cached in lastPop and then triggers a complication update. All three
 * hand outputs are computed from that cached value.
 */
package com.ixlanor.secondo.behaviour.environmental.willitrain

import com.ixlanor.logger.debug
import com.ixlanor.secondo.behaviour.environmental.WeatherWorkManager
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

public class WillItRain : RemoteComplicationBehaviour() {

    public val willItRainModel: WillItRainModel = WillItRainModel(ProviderFactory.getWeatherProvider())

    /**
     * Written by the collector coroutine and read by the getters, which may run on another thread.
     * It stays null until the first emission, and handPositionsForPop receives the null as is.
     */
    @Volatile private var lastPop: Double? = null

    override val type: String = WILL_IT_RAIN_NAME
    override val analyticsName: String = WILL_IT_RAIN_ANALYTICS_NAME

    override fun activate(slot: Slot) {
        super.activate(slot)
        WeatherWorkManager.startTemperatureScheduler(WILL_IT_RAIN_NAME)
    }

    override fun compatibleScales(): List<Scale> = listOf(WillItRainScale.watchScale)

    override fun connected(watch: Watch) {
        super.connected(watch)
        // Watches that are not hybrid return here, so no collection starts for them.
        val hybridWatch = watch as? HybridWatch ?: return

        // The collector lives in the watch scope until that scope ends. Each call to connected
        // launches a new collector.
        willItRainModel.pop.onEach {
            debug(TAG) {
                "New pop received: $it. Update remote complication."
            }
            // Set before the update call so that the getters below return the new value if the
            // update reads them.
            lastPop = it
            hybridWatch.updateRemoteComplication()
        }.launchIn(hybridWatch.scope)
    }

    override fun deactivated(slot: Slot) {
        super.deactivated(slot)
        WeatherWorkManager.stopTemperatureScheduler(WILL_IT_RAIN_NAME)
    }

    override val hoursInDegrees: Float
        get() = handPositionsForPop(WillItRainScale, lastPop).hourDegrees.toFloat()

    override val minutesInDegrees: Float
        get() = handPositionsForPop(WillItRainScale, lastPop).minuteDegrees?.toFloat() ?: 0f

    override fun getRemoteData(scales: List<Scale>): IntArray {
        val degrees = handPositionsForPop(WillItRainScale, lastPop)

        debug(TAG) { "getRemoteData -> scales: ${scales.joinToString { it.toString() }}" }

        // Hour first, then minute; a missing minute is sent as 0.
        return intArrayOf(degrees.hourDegrees, degrees.minuteDegrees ?: 0)
    }

    /**
     * The timeout in minutes, followed by the not-set value for both hour and minute.
     */
    override val remoteDataConfig: IntArray get() = intArrayOf(WillItRainModel.REMOTE_DATA_TIMEOUT_MINUTES, WillItRainModel.NOT_SET_HOUR_AND_MINUTE, WillItRainModel.NOT_SET_HOUR_AND_MINUTE)

    public companion object {
        private const val TAG = "WillItRain"

        private const val WILL_IT_RAIN_NAME = "WillItRain"

        // Public alias used as the type argument when the details fragment is created.
        const val TYPE = WILL_IT_RAIN_NAME
        private const val WILL_IT_RAIN_ANALYTICS_NAME = "will_it_rain"
    }
}
