package com.ixlanor.secondo.provider.helpcenter

import com.ixlanor.secondo.screens.helpcenter.HelpCenterStateChangedListener
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.WatchProvider
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Follows the current watch's connection and offers the reconnect guide once the watch has stayed disconnected
 * for a while. The guide's steps move on with [goToNextState]; a connection made during the guide ends it.
 * Listeners hear each change of [currentState] in [scope].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class HelpCenterProvider(watchProvider: WatchProvider, private val scope: CoroutineScope) {
    private val listeners = CopyOnWriteArraySet<HelpCenterStateChangedListener>()
    private var guideTimer: Job? = null

    var currentState: HelpState = HelpState.DISCONNECTED
        private set

    private val inGuide: Boolean
        get() = currentState in setOf(HelpState.BT_TOGGLE_INSTRUCTIONS, HelpState.FAQ_INSTRUCTIONS, HelpState.FAQ)

    init {
        scope.launch {
            watchProvider.watchManager.currentWatchFlow
                .flatMapLatest { it.state }
                .collect { onWatchState(it) }
        }
    }

    private fun onWatchState(state: WatchState) {
        when (state) {
            WatchState.Disconnected -> if (!inGuide && currentState != HelpState.START_GUIDE) {
                setState(HelpState.DISCONNECTED)
                // A watch still away after the wait gets the offer of the guide.
                guideTimer?.cancel()
                guideTimer = scope.launch {
                    delay(GUIDE_OFFER_DELAY)
                    setState(HelpState.START_GUIDE)
                }
            }
            WatchState.Initializing, WatchState.Preparing -> if (!inGuide) {
                guideTimer?.cancel()
                setState(HelpState.CONNECTING)
            }
            else -> {
                guideTimer?.cancel()
                setState(if (currentState == HelpState.BT_TOGGLE_INSTRUCTIONS) HelpState.BT_TOGGLE_WORKED else HelpState.CONNECTED)
            }
        }
    }

    private fun setState(newState: HelpState) {
        val oldState = currentState
        if (oldState == newState) return
        currentState = newState
        listeners.forEach { it.onStateChanged(oldState, newState) }
    }

    /** The guide's next step: from the offer to the Bluetooth step, then to the FAQ step and the FAQ itself. */
    fun goToNextState() {
        when (currentState) {
            HelpState.START_GUIDE -> setState(HelpState.BT_TOGGLE_INSTRUCTIONS)
            HelpState.BT_TOGGLE_INSTRUCTIONS -> setState(HelpState.FAQ_INSTRUCTIONS)
            HelpState.FAQ_INSTRUCTIONS -> setState(HelpState.FAQ)
            HelpState.BT_TOGGLE_WORKED -> setState(HelpState.CONNECTED)
            else -> Unit
        }
    }

    /** The guide was closed before its end: a watch still away gets the offer again. */
    fun onDialogDismissed() {
        setState(if (hasUserConnectedInBackground()) HelpState.CONNECTED else HelpState.START_GUIDE)
    }

    /** True once the watch is connected again, including while the guide was not listening. */
    fun hasUserConnectedInBackground(): Boolean =
        currentState == HelpState.CONNECTED || currentState == HelpState.BT_TOGGLE_WORKED

    fun registerHelpCenterListener(listener: HelpCenterStateChangedListener) {
        listeners.add(listener)
    }

    fun unregisterHelpCenterListener(listener: HelpCenterStateChangedListener) {
        listeners.remove(listener)
    }

    private companion object {
        val GUIDE_OFFER_DELAY = 30.seconds
    }
}
