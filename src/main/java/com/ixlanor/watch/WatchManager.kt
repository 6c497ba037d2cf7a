package com.ixlanor.watch

import android.icu.util.LocaleData
import android.icu.util.ULocale
import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.MsgPackWatch
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.device.dummyMacAddress
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.provider.QuickReplyProvider
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.provider.usercommunication.UserMessageProvider
import com.ixlanor.watch.provider.demo.DemoModeProvider
import com.ixlanor.watch.storage.EndOfLifeStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import com.ixlanor.watch.storage.WhatsNewStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The paired watches and the one the phone works with now, kept in [database]. [connect] takes a watch on its
 * link: the command map, the capabilities that decide the kind of watch, then the first sync. The current watch is
 * the one last connected, also across restarts; before any, a watch of no address stands in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
public class WatchManager(
    internal val database: WatchDatabase,
    private val storageFactory: StorageFactory,
    private val scope: CoroutineScope,
    internal val cloudProvider: Lazy<CloudProvider>,
) {
    private val tag = "WatchManager"
    private val connectMutex = Mutex()
    private val known = mutableMapOf<String, Watch>()
    private val currentIdentifier = MutableStateFlow(
        database.dBWatchQueries.getCurrentWatch().executeAsOneOrNull()?.device_address ?: dummyMacAddress,
    )

    public val preferences: PreferenceProvider = PreferenceProvider(database.filesQueries, currentIdentifier)

    private val currentWatchMutable = MutableStateFlow(watchFor(currentIdentifier.value))
    public val currentWatchFlow: StateFlow<Watch> = currentWatchMutable.asStateFlow()
    public val currentWatch: Watch get() = currentWatchMutable.value

    /** Every paired watch, the current one included. */
    public val watches: List<Watch>
        get() = database.dBWatchQueries.getAllWatches().executeAsList().map { watchFor(it.device_address) }

    /** The behaviours in the slots of the current watch. */
    public val behaviourSlots: BehaviourSlots = BehaviourSlots(database.dBWatchQueries) { currentWatch.identifier }

    /** The app's behaviours; they follow the current watch's connection and get what its firmware apps send. */
    public val behaviours: Behaviours = Behaviours(behaviourSlots, preferences, { currentWatch }, scope)

    init {
        scope.launch {
            var connectedWatch: Watch? = null
            currentWatchFlow.flatMapLatest { watch -> watch.state.map { watch to it } }.collect { (watch, state) ->
                val connected = watch.takeIf { state != WatchState.Disconnected && state != WatchState.Initializing }
                if (connected === connectedWatch) return@collect
                connectedWatch?.let { behaviours.disconnected(it) }
                connected?.let { behaviours.connected(it) }
                connectedWatch = connected
            }
        }
        scope.launch {
            currentWatchFlow.flatMapLatest { it.incoming }.collect { behaviours.received(it) }
        }
        // Changed alarms are written with the settings: now when the current watch is ready, else at its next sync.
        scope.launch {
            AlarmsViewModel.alarms.drop(1).collect {
                currentWatch.deviceDataSync.setDirty()
                sync()
            }
        }
    }

    public val whatsNewStorage: WhatsNewStorage = WhatsNewStorage(
        storageFactory,
        hasDisplay = { currentWatch.hasDisplay },
        isMetricUnit = { LocaleData.getMeasurementSystem(ULocale.getDefault()) != LocaleData.MeasurementSystem.US },
        hasActivityTracking = { currentWatch.capabilities.hasActivityTracking },
    )

    /** Whether the app's onboarding is done on this phone. */
    public val onboardingFinishedStorage: OnboardingFinishedStorage = OnboardingFinishedStorage(storageFactory)

    /** The shop's demo mode, which the current watch is told of as it switches. */
    public val demoModeProvider: DemoModeProvider = DemoModeProvider(storageFactory, { currentWatch }, scope)

    /** Replies the watch offers for an incoming call; a change is synced to the watch. */
    public val callQuickReplyProvider: QuickReplyProvider =
        QuickReplyProvider.callQuickReplyStorage(onChange = { sync() }, storageFactory = storageFactory)

    /** A feature is there when the current watch's preferences hold the preference that offers it. */
    public val featureFlagProvider: FeatureFlagProvider = object : FeatureFlagProvider {
        override fun isFeatureEnabled(feature: FeatureFlag): Boolean =
            database.filesQueries.getPreference(currentWatch.identifier, feature.pref.id).executeAsOneOrNull() != null
    }

    private val appMessages: AppMessageProvider by lazy {
        AppMessageProvider(
            EndOfLifeStorage(storageFactory),
            PrivacyPolicyStorage(storageFactory, currentTimeMillis()),
            whatsNewStorage,
            cloudProvider.value,
            ServiceLocator.cloudBackend,
        )
    }

    public fun getAppMessageProvider(): AppMessageProvider = appMessages

    /** Surveys and other messages for the user; built on first use, since it reads the cloud backend then. */
    public val userMessageProvider: UserMessageProvider by lazy { UserMessageProvider() }

    /**
     * Connects the watch behind [backend] and makes it the current watch: Initializing while its command map is
     * read, then Preparing and Ready once the first sync is done. A failure leaves it Disconnected and is thrown.
     */
    public suspend fun connect(backend: WatchBackend): Unit = connectMutex.withLock {
        val identifier = backend.identifier
        val found = watchFor(identifier)
        database.dBWatchQueries.transaction {
            database.dBWatchQueries.insertWatch(identifier, backend.deviceName, found.historyDeviceId)
            database.dBWatchQueries.setCurrentWatch(identifier)
        }
        makeCurrent(found)
        found._state.value = WatchState.Initializing
        try {
            val commandCenter = CommandCenter()
            val io = MsgPackWatch(backend)
            io.connect(commandCenter)
            io.initCommandMap()
            val capabilities: WatchCapabilities? = try {
                WatchCapabilities.from(io.readCapabilities())
            } catch (e: Exception) {
                warn(tag, throwable = e) { "No capabilities from $identifier" }
                null
            }
            val watch = if (capabilities != null) ofKind(found, capabilities) else found
            watch.connect(backend, io, commandCenter, capabilities ?: WatchCapabilities.none)
            debug(tag) { "Connected $identifier in state ${watch.state.value}" }
        } catch (e: Exception) {
            currentWatch.disconnected()
            throw e
        }
    }

    /** Lets go of the current watch. */
    public fun disconnect() {
        currentWatch.disconnected()
    }

    /** Syncs the current watch when it is ready; false when it is not, or the sync failed. */
    public suspend fun sync(): Boolean = currentWatch.sync()

    /**
     * [found] when it is already of the kind that [capabilities] call for; else a new one takes its place, and the
     * kind is kept for the next start.
     */
    private fun ofKind(found: Watch, capabilities: WatchCapabilities): Watch {
        found.storage.put(KEY_HAS_DISPLAY, capabilities.hasDisplay)
        if (found.hasDisplay == capabilities.hasDisplay) return found
        val watch = create(found.identifier, capabilities.hasDisplay)
        watch._state.value = found.state.value
        synchronized(known) { known[found.identifier] = watch }
        makeCurrent(watch)
        found.disconnected()
        return watch
    }

    /** A watch of no address is the plain [Watch]; any other is of the kind it was when last connected. */
    private fun create(identifier: String, hasDisplay: Boolean): Watch = when {
        identifier == dummyMacAddress -> Watch(identifier, storageFactory, scope, preferences)
        hasDisplay -> DisplayWatch(identifier, storageFactory, scope, preferences, { behaviours.all.filterIsInstance<FirmwareApp>() }) {
            callQuickReplyProvider.repliesForWatch
        }
        else -> HybridWatch(identifier, storageFactory, scope, preferences) { behaviours.inSlots() }
    }

    private fun makeCurrent(watch: Watch) {
        currentIdentifier.value = watch.identifier
        currentWatchMutable.value = watch
    }

    private fun watchFor(identifier: String): Watch = synchronized(known) {
        known.getOrPut(identifier) {
            create(identifier, storageFactory.createStorage("watch_$identifier").getBoolean(KEY_HAS_DISPLAY) ?: false)
        }
    }

    private companion object {
        const val KEY_HAS_DISPLAY = "has_display"
    }
}
