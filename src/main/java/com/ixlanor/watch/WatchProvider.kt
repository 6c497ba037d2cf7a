package com.ixlanor.watch

import com.ixlanor.datetime.now
import com.ixlanor.info.UserCategory
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.device.BatteryState
import com.ixlanor.watch.device.DeviceError
import com.ixlanor.watch.device.DeviceInfo
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.dummyMacAddress
import com.ixlanor.watch.fitness.WatchFitnessProvider
import com.ixlanor.watch.storage.models.DBWatchQueries
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

/**
 * The current watch as the app sees it, through [watchManager]. Listeners hear, in [scope], when the current watch
 * connects or is lost, when it reports its battery state, and once an hour, on the hour. At each connect it asks the
 * cloud who uses the watch ([userCategory]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
public class WatchProvider(
    public val watchManager: WatchManager,
    scope: CoroutineScope,
) {
    private val listeners = CopyOnWriteArraySet<WatchProviderListener>()

    public val watch: Watch get() = watchManager.currentWatch
    public val io: WatchIO? get() = watch.io
    public val capabilities: WatchCapabilities get() = watch.capabilities
    public val hasDisplay: Boolean get() = watch.hasDisplay
    public val behaviours: Behaviours get() = watchManager.behaviours

    /** The behaviour in [slot] of the current watch; null for an empty slot. */
    public fun getBehaviour(slot: Slot): Behaviour? = behaviours.getBehaviour(slot)

    /** The Bluetooth address of the current watch; null before any watch was paired. */
    public val address: String? get() = watch.identifier.takeIf { it != dummyMacAddress }

    /**
     * The current watch's address and, once known, its model (from its build info) and serial number (from the link);
     * null before any watch was paired.
     */
    public val deviceInformation: Map<DeviceInfo, String>?
        get() = address?.let { address ->
            mapOf(DeviceInfo.Address to address) +
                listOfNotNull(watch.sku?.let { DeviceInfo.ModelNumber to it }, watch.serialNumber?.let { DeviceInfo.SerialNumber to it })
        }

    private val userCategoryState = MutableStateFlow<UserCategory?>(null)

    /**
     * Who uses the current watch, as the cloud's who-am-I answers for its serial number at each connect; null until
     * it answers, or when it fails.
     */
    public val userCategoryFlow: StateFlow<UserCategory?> = userCategoryState.asStateFlow()
    public val userCategory: UserCategory? get() = userCategoryState.value

    /** The paired watches as stored. */
    public val db: DBWatchQueries get() = watchManager.database.dBWatchQueries

    private val fitnessProvider = WatchFitnessProvider(watchManager, scope) { steps, dayOfMonth ->
        listeners.forEach { it.onStepsNow(steps, dayOfMonth) }
    }

    init {
        var connected = watch.state.value != WatchState.Disconnected
        scope.launch {
            watchManager.currentWatchFlow
                .flatMapLatest { watch -> watch.state }
                .map { it != WatchState.Disconnected }
                .collect { now ->
                    if (now != connected) {
                        connected = now
                        listeners.forEach { it.onConnectionChanged(now) }
                    }
                }
        }
        scope.launch {
            watchManager.currentWatchFlow
                .flatMapLatest { it.incoming }
                .filter { it.name == DEVICE_ERROR_COMMAND && it.payload.isIntegerValue }
                .collect { command ->
                    DeviceError.entries.getOrNull(command.payload.asInt())?.let(BatteryState::fromDeviceError)?.let(::fireBatteryStateChanged)
                }
        }
        scope.launch {
            watchManager.currentWatchFlow
                .flatMapLatest { watch -> watch.state.map { state -> watch.serialNumber.takeIf { state != WatchState.Disconnected } } }
                .distinctUntilChanged()
                .filterNotNull()
                .collectLatest { serial -> userCategoryState.value = watchManager.cloudProvider.value.getWhoAmI(serial).getOrNull() }
        }
        scope.launch {
            while (isActive) {
                val hour = 1.hours.inWholeMilliseconds
                val nextHour = (now().toEpochMilliseconds() / hour + 1) * hour
                delay(Instant.fromEpochMilliseconds(nextHour) - now())
                listeners.forEach { it.onHourly() }
            }
        }
    }

    /** Writes the phone's time to the current watch now, when it is connected. */
    public suspend fun syncDeviceTime() {
        val io = io ?: return
        watch.deviceDataSync.setForceTimeWrite()
        watch.syncTime(io, now())
    }

    /** Tells the listeners that the current watch's battery is now [batteryState]. */
    public fun fireBatteryStateChanged(batteryState: BatteryState) {
        listeners.forEach { it.onBatteryStateChanged(batteryState) }
    }

    /** The fitness data of the current watch, synced from it on each connect. */
    public fun fitness(): WatchFitnessProvider = fitnessProvider

    public fun registerListener(listener: WatchProviderListener) {
        listeners.add(listener)
    }

    public fun unregisterListener(listener: WatchProviderListener) {
        listeners.remove(listener)
    }

    /** Each event has an empty default, so a listener overrides only those it needs. */
    public interface WatchProviderListener {
        public fun onConnectionChanged(connected: Boolean) {}

        public fun onHourly() {}

        /** Today's steps so far, as the watch counts them, with the day of the month they belong to. */
        public fun onStepsNow(steps: Int, dayOfMonth: Int) {}

        /** The battery state the current watch reports, or that the user acknowledged. */
        public fun onBatteryStateChanged(batteryState: BatteryState) {}
    }

    private companion object {
        /** The watch sends a device error, by its [DeviceError] ordinal, under this name. */
        const val DEVICE_ERROR_COMMAND = "device_error"
    }
}

/**
 * A listener to extend rather than implement.
 */
public abstract class BaseWatchProviderListener : WatchProvider.WatchProviderListener
