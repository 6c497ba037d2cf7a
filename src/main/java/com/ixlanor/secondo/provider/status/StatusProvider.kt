package com.ixlanor.secondo.provider.status

import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.WatchProvider
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The statuses the main screen shows, oldest first: a paired watch that is not connected. Listeners hear when
 * the statuses change. While any reason mutes them (a dialog over the screen, say), no status is current;
 * whoever mutes or unmutes tells the listeners itself.
 */
class StatusProvider(private val watchProvider: WatchProvider) : WatchProvider.WatchProviderListener {
    private val statuses = mutableListOf<Status>()
    private val muteReasons = mutableSetOf<String>()
    private val listeners = CopyOnWriteArraySet<StatusChangedListener>()

    /** The status to show now, or null when there is none or statuses are muted. */
    val currentStatus: Status?
        get() = if (isMuted()) null else synchronized(statuses) { statuses.firstOrNull() }

    init {
        watchProvider.registerListener(this)
        onConnectionChanged(watchProvider.watch.state.value != WatchState.Disconnected)
    }

    override fun onConnectionChanged(connected: Boolean) {
        // A watch never paired is not missed.
        setStatus(DisconnectedStatus, !connected && watchProvider.address != null)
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
}
