package com.ixlanor.watch.display

import com.ixlanor.logger.warn
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import kotlinx.coroutines.launch

/**
 * An app that the phone draws: its [displays] are sent to the connected [displayWatch] as draw commands
 * ([DisplayWatch.updateApp]), their text measured with the fonts the app was given ([ServiceLocator.watchFonts]).
 */
public abstract class RemoteAppImpl : RemoteApp {
    /** The display watch this app is on while it is connected. */
    public var displayWatch: DisplayWatch? = null
        private set

    public open val paint: WatchFonts get() = ServiceLocator.watchFonts

    override val onStartState: VisibilityState get() = VisibilityState.Active

    override fun connected(watch: Watch) {
        displayWatch = watch as? DisplayWatch
    }

    override fun disconnected(watch: Watch) {
        displayWatch = null
    }

    /** Shows or closes the app on the watch. */
    override fun requestState(state: VisibilityState) {
        val watch = displayWatch ?: return
        watch.scope.launch {
            try {
                watch.io?.writeRequestAppState(id.code, state)
            } catch (e: Exception) {
                warn("RemoteAppImpl", throwable = e) { "Couldn't request state $state of $type" }
            }
        }
    }
}
