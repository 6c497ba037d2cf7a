/*
 * Drives a remote complication that shows the next sunrise or sunset as hand angles on a watch.
 * Once connected to a HybridWatch, it collects the model's upcoming sun events, caches them with
 * their time zone, and asks the watch to refresh. The angle getters and getRemoteData then convert
 * the first cached event using a scale chosen for the active slot. activate and deactivated record
 * that slot, start or stop the weather scheduler, and add or remove a time zone receiver that
 * tells the model to refresh its zone.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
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
import kotlinx.datetime.Clock

import kotlin.time.DurationUnit

public class Sunrise : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = SUNRISE_ANALYTICS_NAME
    public val sunRiseModel: SunriseModel = SunriseModel(ProviderFactory.getWeatherProvider())

    /**
     * Written by the event collector and read by the getters, possibly on other threads; while
     * null, remoteDataConfig reports 60 minutes and zero angles.
     */
    @Volatile private var lastFutureSunEvents: SunEventsAndTimeZone? = null

    /**
     * Set by activate and reset to Unknown by deactivated; read on every angle computation to
     * choose the scale.
     */
    @Volatile private var currentSlot: Slot = Slot.Unknown

    public companion object {
        private const val SUNRISE_NAME: String = "SunriseSunset"
        public const val TYPE: String = SUNRISE_NAME
        private const val SUNRISE_ANALYTICS_NAME = "sunrise_sunset"
        private const val TAG = SUNRISE_NAME
    }

    private var timezoneChangeBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Checks are ordered: a main slot, or any 0-12 or 0-60 scale, wins over 0-24, so a face
     * listing both 0-12 and 0-24 gets ZeroToTwelve. A face missing from the capabilities yields an
     * empty list, leaving only the main-slot check able to succeed; otherwise it warns and returns
     * null.
     */
    private fun pickScaleForSlot(slot: Slot): SunriseScale? {
        val watch = ProviderFactory.watch
        val scales = watch.capabilities.watchFaces[slot.toWatchFace()]?.scales ?: emptyList()

        return when {
            slot.isMainComplicationSlot() || Scale.ZeroToTwelve in scales || Scale.ZeroToSixty in scales -> SunriseScale.ZeroToTwelve
            Scale.ZeroToTwentyFour in scales -> SunriseScale.ZeroToTwentyFour
            else -> {
                warn(TAG) { "No matching scales on slot: $scales" }
                null
            }
        }
    }

    /**
     * Uses only the nearest event; returns null when the slot has no usable scale, so callers fall
     * back to 0 degrees.
     */
    private fun handAnglesForCurrentSlot(): HandAnglesForScale<SunriseScale>? {
        val lastFutureSunEvent = lastFutureSunEvents?.sunEvents?.firstOrNull()?.time
        val timeZone = lastFutureSunEvents?.timeZone
        val scale = pickScaleForSlot(currentSlot) ?: return null
        return scale.handPositionsForTime(lastFutureSunEvent, timeZone)
    }

    private fun registerTimezoneChangeReceiver() {
        // Repeated activation therefore registers only one receiver.
        if (timezoneChangeBroadcastReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_TIMEZONE_CHANGED) {
                    debug(TAG) { "Received timezone change intent" }
                    sunRiseModel.refreshCurrentTimeZone()
                }
            }
        }
        ContextCompat.registerReceiver(
            KronabyApplication.context,
            receiver,
            IntentFilter(Intent.ACTION_TIMEZONE_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // The field is set only after registration returns, so a failed registration leaves
        // nothing to unregister.
        timezoneChangeBroadcastReceiver = receiver
    }

    private fun unregisterTimezoneChangeReceiver() {
        timezoneChangeBroadcastReceiver?.let {
            KronabyApplication.context.unregisterReceiver(it)
            // Clearing the field lets a later activate register again.
            timezoneChangeBroadcastReceiver = null
        }
    }

    override fun activate(slot: Slot) {
        super.activate(slot)
        currentSlot = slot
        // The scheduler is keyed by TAG, matching the stop call in deactivated.
        WeatherWorkManager.startTemperatureScheduler(TAG)
        registerTimezoneChangeReceiver()
    }

    override fun deactivated(slot: Slot) {
        super.deactivated(slot)
        currentSlot = Slot.Unknown
        WeatherWorkManager.stopTemperatureScheduler(TAG)
        unregisterTimezoneChangeReceiver()
    }

    /**
     * Every SunriseScale entry contributes the watch scale it renders on.
     */
    override fun compatibleScales(): List<Scale> = SunriseScale.entries.map { it.watchScale }

    override fun connected(watch: Watch) {
        super.connected(watch)
        // Non-hybrid watches get no sun-event collection, so the cache keeps its previous value.
        if (watch !is HybridWatch) return

        // Collection runs in the watch's scope and ends when that scope is cancelled.
        sunRiseModel.next2SunEvents
            .onEach { events ->
                debug(TAG) { "New sun set/rise received: $events. Update remote complication." }
                // Cached before requesting the update, so any read of the getters during the
                // refresh sees the new events.
                lastFutureSunEvents = events
                watch.updateRemoteComplicationIncludingConfig()
            }
            .launchIn(watch.scope)
    }

    /**
     * 0 when no scale fits the current slot.
     */
    override val hoursInDegrees: Float
        get() = (handAnglesForCurrentSlot()?.hourDegrees ?: 0).toFloat()

    override val minutesInDegrees: Float
        get() = (handAnglesForCurrentSlot()?.minuteDegrees ?: 0).toFloat()

    /**
     * The scales argument is ignored; the payload is hour degrees, then minute degrees, for the
     * nearest event, each 0 when unavailable.
     */
    override fun getRemoteData(scales: List<Scale>): IntArray {
        val handAngles = handAnglesForCurrentSlot()
        debug(TAG) { "getRemoteData -> $handAngles" }
        return intArrayOf(
            handAngles?.hourDegrees ?: 0,
            handAngles?.minuteDegrees ?: 0,
        )
    }

    override val remoteDataConfig: IntArray
        get() {
            val currentInstant = Clock.System.now()
            // The first event sets when to switch, the second gives the hand position after the switch.
            val event0 = lastFutureSunEvents?.sunEvents?.getOrNull(0)?.time
            val event1 = lastFutureSunEvents?.sunEvents?.getOrNull(1)?.time
            // Minutes are truncated toward zero: an event 90.5 minutes ahead gives 90. An event
            // already passed gives a negative count, and no cached event gives the 60 default
            // below.
            val minutesToDataSwitch = event0?.let { eventTimestamp ->
                (eventTimestamp - currentInstant).toLong(DurationUnit.MINUTES).toInt()
            }

            // return@let null skips the computation when no scale fits, leaving both next angles
            // 0.
            val nextHandsPosition = event1?.let { nextEvent ->
                (pickScaleForSlot(currentSlot) ?: return@let null).handPositionsForTime(
                    nextEvent,
                    lastFutureSunEvents?.timeZone,
                )
            }
            debug(TAG) { "minutesToDataSwitch=$minutesToDataSwitch, event1=$event1, nextHandsPosition=$nextHandsPosition" }
            // Layout is minutes until the switch, then the hour and minute degrees to show after
            // it.
            return intArrayOf(
                minutesToDataSwitch ?: 60,
                nextHandsPosition?.hourDegrees ?: 0,
                nextHandsPosition?.minuteDegrees ?: 0,
            )
        }
}
