package com.ixlanor.watch

import com.ixlanor.info.DeviceType
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.Command
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.WatchTime
import com.ixlanor.watch.device.calculateMaxBytesOfDataInFilePart
import com.ixlanor.watch.device.calculateMaxReadFileBytes
import com.ixlanor.watch.display.DisplayType
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.preferences.Pref
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.toLocalDateTime

/**
 * One paired watch, keyed by its [identifier] (the Bluetooth address). While connected it has an [io] to speak the
 * command protocol; a sync brings the watch up to date with the phone: the clock, the settings and the preferences.
 * The step goal and the home time zone ([WatchSettings]) are kept in the watch's own [storage].
 */
public open class Watch internal constructor(
    public val identifier: String,
    storageFactory: StorageFactory,
    parentScope: CoroutineScope,
    internal val preferences: PreferenceProvider,
) : WatchSettings {
    public val tag: String = "Watch"

    /** Lives as long as this watch object; work for the connected watch runs in it. */
    public val scope: CoroutineScope = CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]))

    public val storage: BasicStorage = storageFactory.createStorage("watch_$identifier")

    /** Whether the phone's onboarding is done, which a watch not yet told hears at its connect. */
    internal val onboardingFinished: OnboardingFinishedStorage = OnboardingFinishedStorage(storageFactory)

    internal val _state = MutableStateFlow(WatchState.Disconnected)
    public val state: StateFlow<WatchState> = _state.asStateFlow()

    // Set and cleared by the link's coroutines, read from any thread.
    @Volatile
    public var io: WatchIO? = null
        private set

    public var commandCenter: CommandCenter = CommandCenter()
        private set

    public var capabilities: WatchCapabilities = WatchCapabilities.none
        private set

    public val deviceDataSync: DeviceDataSync = DeviceDataSync(storage)

    /** When the clock was last written; the distant past after a connect, so the next sync writes it. */
    public var lastTimeSync: Instant = Instant.DISTANT_PAST

    /** The longest time between two writes of all settings. */
    public open val refreshAllSettingsInterval: Duration = 1.days

    public open val hasDisplay: Boolean get() = false

    /** The kind of watch, as its capabilities tell; a hybrid watch until they are read. */
    public val watchType: DeviceType
        get() = when {
            !capabilities.hasDisplay -> DeviceType.HYBRID
            capabilities.displayType == DisplayType.Full -> DeviceType.FKS934_BEANS
            else -> DeviceType.FKS934_PASCAL
        }

    public val historyDeviceId: HistoryDeviceId = HistoryDeviceId("${HistoryDeviceId.VERSION}-$identifier")

    private val skuState = MutableStateFlow<String?>(null)

    /** The watch model's code, as its build info gives it; null until read. */
    public val sku: String? get() = skuState.value
    public val skuFlow: Flow<String> = skuState.filterNotNull()

    /** The serial number the link gave at the last connect; null before any. */
    public var serialNumber: String? = null
        private set

    private val incomingMutable = MutableSharedFlow<Command>(extraBufferCapacity = INCOMING_BUFFER)

    /** What the watch sends on its own while connected, each as the command it names. */
    public val incoming: SharedFlow<Command> = incomingMutable.asSharedFlow()

    private var linkJob: Job? = null

    // One sync at a time: the connect's first sync and any later one.
    private val syncMutex = Mutex()

    /** Changing it makes the next sync write the settings. */
    override var stepGoal: Int
        get() = storage.getInt(KEY_STEP_GOAL) ?: DEFAULT_STEP_GOAL
        set(value) {
            storage.put(KEY_STEP_GOAL, value)
            deviceDataSync.setDirty()
        }

    /** The zone of the watch's home time; the phone's own zone until set. */
    override var timeZoneId: String
        get() = storage.getString(KEY_TIME_ZONE) ?: TimeZone.currentSystemDefault().id
        set(value) {
            storage.put(KEY_TIME_ZONE, value)
            deviceDataSync.setDirty()
        }

    /**
     * Takes the watch on [backend], its command map already read: keeps [io] and [capabilities], listens to what the
     * watch sends until the link ends, reads the build info and runs the first sync.
     */
    internal suspend fun connect(backend: WatchBackend, io: WatchIO, commandCenter: CommandCenter, capabilities: WatchCapabilities) {
        this.io = io
        this.commandCenter = commandCenter
        this.capabilities = capabilities
        serialNumber = backend.serialNumber
        _state.value = WatchState.Preparing
        linkJob?.cancel()
        linkJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            backend.incoming.collect { bytes -> received(bytes) }
            // The flow ends when the link is lost.
            if (isActive) disconnected()
        }
        skuState.value = try {
            io.readBuildInfo()[KEY_BUILD_INFO_SKU]
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Failed to read build info" }
            null
        }
        syncMutex.withLock { coroutineScope { syncWatch(this@Watch, connecting = true) } }
    }

    /** Syncs when the watch is ready; false when it is not, or the sync failed. */
    internal suspend fun sync(): Boolean = syncMutex.withLock {
        if (state.value != WatchState.Ready) {
            debug(tag) { "No sync in state ${state.value}" }
            return false
        }
        coroutineScope { syncWatch(this@Watch, connecting = false) }
    }

    /** The link is gone: no io until the next connect. */
    internal fun disconnected() {
        linkJob?.cancel()
        linkJob = null
        io = null
        _state.value = WatchState.Disconnected
    }

    private fun received(bytes: ByteArray) {
        try {
            val (number, payload) = MsgPack.fromBytes(bytes).map.entries.single()
            incomingMutable.tryEmit(Command(commandCenter.translate(number), payload, bytes))
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Unreadable message from the watch" }
        }
    }

    /** Writes the clock when it is due, or forced, as the phone's local time with its offset from UTC. */
    public suspend fun syncTime(io: WatchIO, now: Instant) {
        if (!deviceDataSync.isForceTimeWrite && now - lastTimeSync < TIME_SYNC_INTERVAL) return
        val time = now.toLocalDateTime(TimeZone.currentSystemDefault())
        debug(tag) { "Writing time $time" }
        io.writeWatchTime(
            WatchTime(time.year, time.monthNumber, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek.isoDayNumber),
            withTimezone = true,
        )
        lastTimeSync = now
        deviceDataSync.timeWritten()
    }

    /** Writes the debug settings of this kind of watch before a sync; the base watch has none. */
    public open suspend fun configureDebugSettings() {}

    /** The part of a sync that differs between kinds of watch; the base watch has nothing more to write. */
    public open suspend fun doSync(connecting: Boolean) {}

    /**
     * The part of a sync every watch has: the settings, the home time zone and the alarms when they are dirty, then the
     * preferences from the watch's files.
     */
    public open suspend fun doCommonSync() {
        val io = io ?: return
        if (deviceDataSync.isDirty) {
            io.writeConfigSettings(mapOf(SETTING_STEP_GOAL to stepGoal))
            val zone = java.util.TimeZone.getTimeZone(timeZoneId)
            val dstMinutes = if (zone.inDaylightTime(java.util.Date())) zone.dstSavings / MILLIS_PER_MINUTE else 0
            io.writeTimeZone(zone.rawOffset / MILLIS_PER_MINUTE, dstMinutes)
            io.writeAlarms(AlarmsViewModel.forWatch())
        }
        io.filesToReadOnConnect.forEach { path ->
            val bytes = readFile(io, path) ?: return@forEach
            if (path == PreferenceProvider.PREFS_FILE) preferences.storeFromWatch(identifier, bytes)
        }
    }

    /** Tells the watch that the sync is done; the base watch changes no translations. */
    public open suspend fun doPostSync() {
        io?.writeSyncDone(emptySet())
    }

    /** Puts [value] (nil for none) as preference [pref] into the watch's prefs file, and keeps it as the watch's. */
    internal suspend fun writePreference(pref: Pref, value: Int?) {
        val io = io ?: return
        val file = readFile(io, PreferenceProvider.PREFS_FILE)?.takeIf { it.isNotEmpty() }
        val values = file?.let { MsgPack.fromBytes(it).map } ?: emptyMap()
        val bytes = MsgPack.newIntMap(values + (pref.id to value?.let { MsgPack.newInt(it) })).toMsgPackBytes()
        writeFile(io, PreferenceProvider.PREFS_FILE, bytes)
        preferences.storeFromWatch(identifier, bytes)
    }

    /** Writes [bytes] to the file at [path], in parts as large as one command holds. */
    internal suspend fun writeFile(io: WatchIO, path: String, bytes: ByteArray) {
        val part = commandCenter.calculateMaxBytesOfDataInFilePart(path, bytes.size, null)
        var from = 0
        do {
            val data = bytes.copyOfRange(from, minOf(bytes.size, from + part))
            io.writeFilePart(path, data, from, bytes.size, null)
            from += data.size
        } while (from < bytes.size)
    }

    /** The whole file, read a page at a time until a short page; null when the watch has no such file. */
    private suspend fun readFile(io: WatchIO, path: String): ByteArray? = try {
        val page = commandCenter.calculateMaxReadFileBytes()
        var bytes = ByteArray(0)
        do {
            val part = io.readFile(path, bytes.size, page)
            bytes += part
        } while (part.size == page)
        bytes
    } catch (e: Exception) {
        debug(tag, throwable = e) { "No file $path on the watch" }
        null
    }

    /**
     * Disconnected: no link. Initializing: the command map is being read. Preparing: connected, first sync running.
     * Syncing: a later sync running. Ready: in sync. UpdateRequired: the watch's firmware must be updated first.
     */
    public enum class WatchState { Disconnected, Ready, Initializing, Preparing, UpdateRequired, Syncing }

    private companion object {
        const val KEY_STEP_GOAL = "step_goal"
        const val KEY_TIME_ZONE = "home_time_zone"
        const val KEY_BUILD_INFO_SKU = "sku"
        const val SETTING_STEP_GOAL = "step_goal"
        const val DEFAULT_STEP_GOAL = 10_000
        const val MILLIS_PER_MINUTE = 60_000
        const val INCOMING_BUFFER = 64
        val TIME_SYNC_INTERVAL = 1.hours
    }
}
