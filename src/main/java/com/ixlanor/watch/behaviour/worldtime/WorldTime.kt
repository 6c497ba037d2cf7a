package com.ixlanor.watch.behaviour.worldtime

import com.ixlanor.datetime.now
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.device.toWatchFace
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json

/**
 * Both "/" and "-" become "_", so "America/Port-au-Prince" looks up America_Port_au_Prince.
 */
internal fun String.toStringKey() = Key.valueOf(replace("/", "_").replace("-", "_"))

/**
 * The time of a second time zone on a complication dial: on the main dial the hour and the minute hand, on a
 * sub-dial of 24 hours the hour alone. The phone sets the hands each minute while the watch is connected.
 */
public class WorldTime : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = TYPE

    private val storage by lazy { ServiceLocator.storageFactory.createStorage(STORAGE_NAME) }

    @Volatile private var currentSlot: Slot = Slot.Unknown
    @Volatile private var hybridWatch: HybridWatch? = null
    private var ticker: Job? = null

    /** The second time zone; the phone's own until one is chosen. */
    public var timeZone: TimeZoneListEntry
        get() = storage.getString(KEY_TIME_ZONE)?.let { Json.decodeFromString(TimeZoneListEntry.serializer(), it) }
            ?: TimeZoneListEntry.SystemTimeZoneListEntry(TimeZone.currentSystemDefault().id)
        set(value) {
            storage.put(KEY_TIME_ZONE, Json.encodeToString(TimeZoneListEntry.serializer(), value))
            hybridWatch?.updateRemoteComplicationIncludingConfig()
        }

    /** Whether the watch keeps a home time zone of its own rather than the phone's. */
    public var homeTimeZoneOn: Boolean
        get() = storage.getBoolean(KEY_HOME_TIME_ZONE_ON) ?: false
        set(value) = storage.put(KEY_HOME_TIME_ZONE_ON, value)

    override fun compatibleScales(): List<Scale> = listOf(Scale.ZeroToTwelve, Scale.ZeroToTwentyFour)

    override fun activate(slot: Slot) {
        currentSlot = slot
    }

    override fun deactivated(slot: Slot) {
        currentSlot = Slot.Unknown
    }

    override fun connected(watch: Watch) {
        val hybrid = watch as? HybridWatch ?: return
        hybridWatch = hybrid
        ticker?.cancel()
        ticker = hybrid.scope.launch {
            while (isActive) {
                val now = now()
                delay(Instant.fromEpochSeconds((now.epochSeconds / 60 + 1) * 60) - now)
                hybrid.updateRemoteComplicationIncludingConfig()
            }
        }
    }

    override fun disconnected(watch: Watch) {
        ticker?.cancel()
        ticker = null
        hybridWatch = null
    }

    override val hoursInDegrees: Float
        get() = handsAt(now(), onSubDial(currentSlot))[0].toFloat()

    override val minutesInDegrees: Float
        get() = handsAt(now(), onSubDial(currentSlot))[1].toFloat()

    /** A dial of 24 hours and not of twelve shows the hour alone, as the hour of the day. */
    override fun getRemoteData(scales: List<Scale>): IntArray =
        handsAt(now(), Scale.ZeroToTwentyFour in scales && Scale.ZeroToTwelve !in scales)

    /** In a minute the hands move on by a minute. */
    override val remoteDataConfig: IntArray
        get() = intArrayOf(1) + handsAt(now() + 1.minutes, onSubDial(currentSlot))

    private fun onSubDial(slot: Slot): Boolean = slot.toWatchFace().index > 0

    /** The hour and the minute hand at [instant] in the second time zone, in degrees. */
    private fun handsAt(instant: Instant, twentyFourHours: Boolean): IntArray {
        val time = instant.toLocalDateTime(TimeZone.of(timeZone.timeZoneId))
        val minutes = time.hour * 60 + time.minute
        val hour = if (twentyFourHours) minutes * 360 / (24 * 60) else minutes % (12 * 60) * 360 / (12 * 60)
        return intArrayOf(hour, time.minute * 6)
    }

    public companion object {
        public const val TYPE: String = "world_time"
        private const val STORAGE_NAME = "world_time"
        private const val KEY_TIME_ZONE = "time_zone"
        private const val KEY_HOME_TIME_ZONE_ON = "home_time_zone_on"

        /** The name of the city or zone of [key] (a city key or a time zone id), in the phone's language. */
        public fun translate(key: String): KeyString = key.toStringKey().getKeyString()
    }
}
