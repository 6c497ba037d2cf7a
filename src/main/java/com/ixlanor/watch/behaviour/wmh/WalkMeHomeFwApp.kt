/*
 * Connects the phone's walk-me-home distress feature to a watch firmware app. The current state,
 * the state last requested from the watch, and a set of issues are combined into one
 * WmhWatchStates value, which is debounced and written to the watch while it is connected. Watch
 * commands update the requested state and call the matching start or stop method on
 * distressInterface. onStateChange sets both states to the reported state, and operationFailed
 * rolls the request back. connected starts the two collector jobs and disconnected cancels them.
 */
package com.ixlanor.watch.behaviour.wmh

import com.ixlanor.logger.debug
import com.ixlanor.logger.info
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.behaviour.distress.DistressInterface
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.FirmwareCommand
import com.ixlanor.watch.display.QuickActionType
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getKeyString
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class WalkMeHomeFwApp(
    private val distressInterface: DistressInterface,
    override val quickActionType: QuickActionType = QuickActionType.Button,
    override val checkPermissions: (retry: Boolean) -> Boolean,
    override val checkSetupNeeded: (retry: Boolean) -> Boolean,
) : FirmwareApp {

    companion object {
        private const val TAG = "WalkMeHome"
        const val TYPE = "WalkMeHome"
        private const val ANALYTICS_NAME = "distress"
        /**
         * POSITION_NOT_FOUND is raised only once findingPosition has stayed true for this long.
         */
        internal val positionNotFoundTimeout = 2.seconds
        /**
         * State changes that arrive within this window are merged, so only the last one is sent to
         * the watch.
         */
        private val idleTimeBeforeSendingState = 100.milliseconds
    }

    override val id = AppId.WalkMeHomeFw
    override val icon = ServiceLocator.mitmapBackend.getMitmap(WatchAsset.Walk_me_home_App_Icon)
    override val type = TYPE
    override val title get() = Key.behaviour_name_wmh.getKeyString()
    override val analyticsName: String = ANALYTICS_NAME
    override val appMigration = AppMigration.MigrateWalkMeHomeApp
    override val notifyOnPermissionFailure = false

    /**
     * Both state flows stay null until connected seeds them, and wmhStates emits nothing while
     * either one is null.
     */
    private val wmhCurrentState = MutableStateFlow<WalkMeHomeProtocol.WmhState?>(null)
    private val wmhRequestedState = MutableStateFlow<WalkMeHomeProtocol.WmhState?>(null)
    private val findingPosition = MutableStateFlow(false)
    /**
     * transformLatest cancels a pending delay when the value changes. If finding becomes true at 0
     * s and false at 1.5 s, only false is emitted. If it stays true for 2 s, true is emitted.
     */
    private val positionNotFound = findingPosition.transformLatest { finding ->
        emitAll(
            if (finding) {
                flowOf(true).onStart { delay(positionNotFoundTimeout) }
            } else {
                flowOf(false)
            },
        )
    }

    private val wmhIssuesManual = MutableStateFlow<Set<WalkMeHomeProtocol.WmhIssue>>(emptySet())
    /**
     * Adds the timeout-driven POSITION_NOT_FOUND to the issues computed by updateIssues.
     */
    private val wmhIssues = combine(wmhIssuesManual, positionNotFound) { manualIssues, positionNotFound ->
        manualIssues + buildSet {
            if (positionNotFound) {
                add(WalkMeHomeProtocol.WmhIssue.POSITION_NOT_FOUND)
            }
        }
    }

    private val wmhStates = combine(wmhCurrentState, wmhRequestedState, wmhIssues) { current, requested, issues ->
        if (current != null && requested != null) {
            // Only one issue is sent, picked by this priority order. For example, {NO_CONNECTION,
            // PERMISSION_NEEDED} gives PERMISSION_NEEDED, and an empty set gives NONE.
            listOf(
                WalkMeHomeProtocol.WmhIssue.POSITION_NOT_FOUND,
                WalkMeHomeProtocol.WmhIssue.PERMISSION_NEEDED,
                WalkMeHomeProtocol.WmhIssue.NO_CONNECTION,
                WalkMeHomeProtocol.WmhIssue.SETUP_REQUIRED,
            ).firstOrNull { it in issues }.let { firstIssue ->
                WalkMeHomeProtocol.WmhWatchStates(current, requested, firstIssue ?: WalkMeHomeProtocol.WmhIssue.NONE)
            }
        } else {
            // Null results are filtered out, and distinctUntilChanged stops identical states from
            // being sent again.
            null
        }
    }.filterNotNull().distinctUntilChanged()

    /**
     * The setup and waiting states all show as IDLE on the watch.
     */
    private fun WalkMeHomeState.toWmhState() = when (this) {
        WalkMeHomeState.NotStarted, WalkMeHomeState.Registered, WalkMeHomeState.Idle, WalkMeHomeState.Pending -> WalkMeHomeProtocol.WmhState.IDLE
        WalkMeHomeState.Active -> WalkMeHomeProtocol.WmhState.WALKING
        WalkMeHomeState.Distress -> WalkMeHomeProtocol.WmhState.DISTRESS
    }

    private var updateWatchJob: Job? = null
    private var locationAccessJob: Job? = null
    override fun connected(watch: Watch) {
        // Recomputes the issue set each time location access changes.
        locationAccessJob = ServiceLocator.scope.launch {
            ServiceLocator.locationProvider.locationAccessState.collect {
                debug(TAG) { "Location access changed: $it" }
                updateIssues()
            }
        }

        val currentState = distressInterface.currentState.toWmhState()
        wmhCurrentState.value = currentState
        // A request made before a reconnect is kept; the current state is used only when no
        // request exists yet.
        wmhRequestedState.value = wmhRequestedState.value ?: currentState

        // Fills in the issues before the first state is sent.
        updateIssues()

        updateWatchJob = ServiceLocator.scope.launch {
            wmhStates
                .debounce(idleTimeBeforeSendingState)
                .collect {
                    debug(TAG) { "Updating WMH states: $it" }
                    // If the watch has no io, the update is dropped without a retry.
                    watch.io?.writeWalkMeHomeStates(it)
                }
        }
    }

    override fun disconnected(watch: Watch) {
        // Only the jobs are cancelled, so the state flows keep their values for the next connected
        // call.
        updateWatchJob?.cancel()
        updateWatchJob = null

        locationAccessJob?.cancel()
        locationAccessJob = null
    }

    override fun isSelectable(watch: Watch): Boolean =
        super.isSelectable(watch) && appMigration.isNewAppSupported(watch)

    override fun onAppOpenCheck() {
        updateIssues()
    }

    override fun onFirmwareCommand(command: FirmwareCommand) {
        if (command is WalkMeHomeProtocol.WalkMeHomeCommand) {
            val requestedState = command.requestedState
            info(TAG) { "got requested state: $requestedState" }

            // The request is stored before distressInterface acts, so the watch can show the
            // pending transition until onStateChange confirms it.
            wmhRequestedState.value = requestedState

            val currentState = distressInterface.currentState.toWmhState()

            when (requestedState) {
                WalkMeHomeProtocol.WmhState.IDLE -> {
                    // The stop call is skipped only when already IDLE with no position search
                    // running. Being IDLE while still finding a position still calls
                    // stopSharingLocation.
                    if (!(currentState == WalkMeHomeProtocol.WmhState.IDLE && !findingPosition.value)) {
                        distressInterface.stopSharingLocation()
                    }
                }
                WalkMeHomeProtocol.WmhState.WALKING -> {
                    when (currentState) {
                        WalkMeHomeProtocol.WmhState.IDLE -> distressInterface.startSharingLocation()
                        WalkMeHomeProtocol.WmhState.WALKING -> { /* no-op */ }
                        // A WALKING request during distress ends the emergency instead of starting
                        // sharing.
                        WalkMeHomeProtocol.WmhState.DISTRESS -> distressInterface.stopEmergency()
                    }
                }
                WalkMeHomeProtocol.WmhState.DISTRESS -> {
                    // Repeated DISTRESS requests do not start a second emergency.
                    if (currentState != WalkMeHomeProtocol.WmhState.DISTRESS) {
                        distressInterface.startEmergency()
                    }
                }
            }
        }
    }

    fun onStateChange(state: WalkMeHomeState) {
        val wmhState = state.toWmhState()
        wmhCurrentState.value = wmhState
        // A confirmed state replaces any pending request.
        wmhRequestedState.value = wmhState

        updateIssues()
    }

    fun operationFailed() {
        // Rolls the request back so the watch stops showing a pending change. If the current state
        // is null, nothing is emitted.
        wmhRequestedState.value = wmhCurrentState.value
    }

    fun setIsFindingPosition(finding: Boolean) {
        findingPosition.value = finding
    }

    /**
     * The checks run with retry set to false. Network availability is read only at call time and
     * is not observed.
     */
    fun updateIssues() {
        wmhIssuesManual.value = buildSet {
            if (checkSetupNeeded(false)) add(WalkMeHomeProtocol.WmhIssue.SETUP_REQUIRED)
            if (!checkPermissions(false)) add(WalkMeHomeProtocol.WmhIssue.PERMISSION_NEEDED)
            if (!ServiceLocator.networkBackend.isAvailable()) add(WalkMeHomeProtocol.WmhIssue.NO_CONNECTION)
        }
    }
}
