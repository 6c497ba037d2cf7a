package com.ixlanor.secondo.provider.status

import android.content.Context
import android.os.PowerManager
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.WatchProvider
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The statuses the main screen shows, the most pressing first: a paired watch that is not connected, an app
 * version the cloud calls deprecated, a watch not linked as the phone's companion device, the app under Android's
 * battery optimisation. The phone's own settings are read again at [refresh]. Listeners hear when the statuses
 * change. While any reason mutes them (a dialog over the screen, say), no status is current; whoever mutes or unmutes
 * tells the listeners itself.
 */
class StatusProvider(
    private val watchProvider: WatchProvider,
    private val context: Context,
    scope: CoroutineScope,
) : WatchProvider.WatchProviderListener {
    private val statuses = mutableListOf<Status>()
    private val muteReasons = mutableSetOf<String>()
    private val listeners = CopyOnWriteArraySet<StatusChangedListener>()

    /** The activity that can ask Android to leave the app out of battery optimisation, while there is one. */
    var powerOptimizationController: PowerOptimizationController? = null

    /** The status to show now, or null when there is none or statuses are muted. */
    val currentStatus: Status?
        get() = if (isMuted()) null else synchronized(statuses) { statuses.minByOrNull { ORDER.indexOf(it::class) } }

    init {
        watchProvider.registerListener(this)
        onConnectionChanged(watchProvider.watch.state.value != WatchState.Disconnected)
        refresh()
        scope.launch {
            watchProvider.watchManager.getAppMessageProvider().showEndOfLifeStatusMessage.collect { setStatus(EolStatus, it) }
        }
    }

    override fun onConnectionChanged(connected: Boolean) {
        // A watch never paired is not missed.
        setStatus(DisconnectedStatus, !connected && watchProvider.address != null)
        refresh()
    }

    /** Reads again what the user changes in the phone's settings: the companion device and battery optimisation. */
    fun refresh() {
        setStatus(CompanionOnboardingStatus, watchProvider.address != null && !CompanionDeviceUtils.hasAssociatedDevice(context))
        val power = context.getSystemService(PowerManager::class.java)
        setStatus(PowerOptimizationStatus, power?.isIgnoringBatteryOptimizations(context.packageName) == false)
    }

    private fun setStatus(status: Status, present: Boolean) {
        val changed = synchronized(statuses) {
            if (present) !statuses.contains(status) && statuses.add(status) else statuses.remove(status)
        }
        if (changed) listeners.forEach { it.onStatusChanged() }
    }

    fun isMuted(): Boolean = synchronized(muteReasons) { muteReasons.isNotEmpty() }

    fun muteStatus(mute: Boolean, reason: String) {
        synchronized(muteReasons) { if (mute) muteReasons.add(reason) else muteReasons.remove(reason) }
    }

    fun registerListener(listener: StatusChangedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: StatusChangedListener) {
        listeners.remove(listener)
    }

    fun interface StatusChangedListener {
        fun onStatusChanged()
    }

    private companion object {
        /** The most pressing first. */
        val ORDER: List<KClass<out Status>> = listOf(
            DisconnectedStatus::class,
            EolStatus::class,
            CompanionOnboardingStatus::class,
            PowerOptimizationStatus::class,
        )
    }
}
