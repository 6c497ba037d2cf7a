/*
 * Drives a UV-index complication on hybrid watches. When a hybrid watch connects, each UV value
 * the model emits is stored and a remote complication update is requested. Activating a slot
 * records it and starts the shared weather scheduler under this behaviour's tag, and deactivating
 * resets the slot and stops the scheduler. Hand angles are worked out on demand from the stored
 * value and the scale picked for the current slot, and they fall back to zero when either is
 * missing.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.WeatherWorkManager
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.device.toWatchFace
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

public class UvIndex : RemoteComplicationBehaviour() {

    /**
     * Written by the flow collector and read by the angle getters, possibly on different threads,
     * so it is volatile.
     */
    @Volatile private var lastUvIndex: UvIndexValue? = null
    public val uvIndexModel: UvIndexModel = UvIndexModel(ProviderFactory.getWeatherProvider())
    @Volatile private var currentSlot: Slot = Slot.Unknown

    override val type: String = TYPE
    override val analyticsName: String = UVINDEX_ANALYTICS_NAME

    override fun compatibleScales(): List<Scale> = UvIndexScale.entries.map(UvIndexScale::watchScale)

    override fun connected(watch: Watch) {
        super.connected(watch)
        // Other watch types get no collector, so for them lastUvIndex stays null and every angle
        // reads 0.
        val hybridWatch = (watch as? HybridWatch) ?: return
        // Collection runs in the watch's scope and ends when that scope is cancelled.
        uvIndexModel.uvIndex.onEach {
            debug(TAG) { "New UV Index received: ${it}. Update remote complication." }

            // The value is stored before the update request, so angles read during that update
            // already see the new value.
            lastUvIndex = it
            hybridWatch.updateRemoteComplication()
        }.launchIn(hybridWatch.scope)
    }

    override fun activate(slot: Slot) {
        super.activate(slot)
        currentSlot = slot
        WeatherWorkManager.startTemperatureScheduler(TAG)
    }

    override fun deactivated(slot: Slot) {
        super.deactivated(slot)
        currentSlot = Slot.Unknown
        WeatherWorkManager.stopTemperatureScheduler(TAG)
    }

    private fun getHandAnglesForCurrentSlot(): HandAnglesForScale<UvIndexScale>? {
        return pickScaleForSlot(currentSlot)?.handPositionsForUvIndex(lastUvIndex)
    }

    private fun pickScaleForSlot(slot: Slot): UvIndexScale? {
        val capabilities = ProviderFactory.watch.capabilities
        val watchFace = capabilities.watchFaces[slot.toWatchFace()]
        val scales = watchFace?.scales.orEmpty()
        // The main complication slot always accepts the 12 scale as a fallback
        val candidateScales = if (slot.isMainComplicationSlot()) scales + Scale.ZeroToTwelve else scales
        // A face listing ZeroToSixty maps to the 12 scale. On the main slot, a face that already
        // lists ZeroToTwelve yields two entries and logs the multiple-match warning.
        val matchingScales = candidateScales.mapNotNull {
            when (it) {
                Scale.ZeroToTwelve, Scale.ZeroToSixty -> UvIndexScale.ZeroToTwelve
                Scale.ZeroToThirtyOne -> UvIndexScale.ZeroToThirtyOne
                Scale.ZeroToTwentyFour -> UvIndexScale.ZeroToTwentyFour
                else -> null
            }
        }
        if (matchingScales.isEmpty()) {
            warn(TAG) { "No matching scales on slot: $scales" }
        } else if (matchingScales.size > 1) {
            warn(TAG) { "Multiple matching scales on slot: $scales" }
        }
        // The first match wins. Null leaves the angles unset, so both hands report 0.
        return matchingScales.firstOrNull()
    }

    override val hoursInDegrees: Float get() = getHandAnglesForCurrentSlot()?.hourDegrees?.toFloat() ?: 0f

    override val minutesInDegrees: Float get() = hoursInDegrees

    override fun getRemoteData(scales: List<Scale>): IntArray {
        debug(TAG) { "getRemoteData -> scales: ${scales.joinToString { "$it" }}" }
        val handPositions = getHandAnglesForCurrentSlot()?.let {
            // When minuteDegrees is null, the hour angle is sent for both hands.
            intArrayOf(it.hourDegrees, it.minuteDegrees ?: it.hourDegrees)
        } ?: intArrayOf(0, 0)
        debug(TAG) { "getRemoteData -> Rotation degrees: ${handPositions[0]}, ${handPositions[1]}" }
        return handPositions
    }

    override val remoteDataConfig: IntArray get() = intArrayOf(UvIndexModel.REMOTE_DATA_TIMEOUT_MINUTES, UvIndexModel.NOT_SET_HOUR_AND_MINUTE, UvIndexModel.NOT_SET_HOUR_AND_MINUTE)

    public companion object {
        private const val TAG = "UVIndex"
        public const val TYPE: String = TAG
        private const val UVINDEX_NAME = TAG
        private const val UVINDEX_ANALYTICS_NAME = "uv_index"
    }
}
