/*
 * Shows the outside temperature as a remote complication on hybrid watches. The lazily made
 * TemperatureModel emits hand angles, and connected collects them on the watch's scope, keeps the
 * newest in lastHands and asks the watch to pull fresh remote data. getRemoteData and the two
 * degree properties read lastHands and fall back to 0 before the first angles arrive. Activating
 * the feature in a slot starts the shared hourly forecast fetches under this behaviour's tag, and
 * deactivating it withdraws that tag.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

import com.ixlanor.logger.debug
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.WeatherWorkManager
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The outside temperature on a dial, in the wearer's unit, on the minute track or a 0 to 100 dial as the wearer
 * chose ([TemperatureModel]).
 */
public class Temperature : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = TEMPERATURE_ANALYTICS_NAME

    /** Made on first use: the behaviour is made while the app's watch provider is, which the model reads. */
    public val temperatureModel: TemperatureModel by lazy {
        TemperatureModel(ProviderFactory.getWeatherProvider(), ProviderFactory.watch, ProviderFactory.appAnalytics)
    }

    @Volatile private var lastHands: HandAnglesForScale<TemperatureWatchScale>? = null

    override fun compatibleScales(): List<Scale> = TemperatureWatchScale.entries.map { it.watchScale }

    override fun connected(watch: Watch) {
        super.connected(watch)
        // Only a HybridWatch gets hand updates; any other watch returns right after the base class
        // has connected.
        val hybridWatch = watch as? HybridWatch ?: return
        temperatureModel.handsRotation.onEach {
            debug(TAG) { "New temperature hands: $it. Update remote complication." }
            lastHands = it
            hybridWatch.updateRemoteComplication()
        }.launchIn(hybridWatch.scope)
    }

    override fun activate(slot: Slot) {
        super.activate(slot)
        WeatherWorkManager.startTemperatureScheduler(TAG)
    }

    /**
     * Removes only this tag, so the fetches go on while another feature's tag is still registered.
     */
    override fun deactivated(slot: Slot) {
        super.deactivated(slot)
        WeatherWorkManager.stopTemperatureScheduler(TAG)
    }

    override val hoursInDegrees: Float get() = (lastHands?.hourDegrees ?: 0).toFloat()

    override val minutesInDegrees: Float get() = (lastHands?.minuteDegrees ?: 0).toFloat()

    /**
     * A null minute angle sends the hour angle twice, so both hands show one reading; before any
     * angles arrive both are 0.
     */
    override fun getRemoteData(scales: List<Scale>): IntArray =
        lastHands?.let { intArrayOf(it.hourDegrees, it.minuteDegrees ?: it.hourDegrees) } ?: intArrayOf(0, 0)

    /** Without new data for two hours the hands go to 0. */
    override val remoteDataConfig: IntArray
        get() = intArrayOf(
            TemperatureModel.REMOTE_DATA_TIMEOUT_MINUTES,
            TemperatureModel.NOT_SET_HOUR_AND_MINUTE,
            TemperatureModel.NOT_SET_HOUR_AND_MINUTE,
        )

    public companion object {
        public const val TYPE: String = "Temperature"
        private const val TAG = "Temperature"
        private const val TEMPERATURE_ANALYTICS_NAME = "temperature"
    }
}
