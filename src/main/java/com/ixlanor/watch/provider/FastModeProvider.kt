/*
 * Keeps the watch in fast mode while at least one caller holds a handle. Each handle is tracked
 * through a weak reference, and every request, close, enable change or readiness change re-runs a
 * check. The check either starts a loop on the watch's scope that writes fast mode ON every 10
 * seconds, or cancels that loop. When the loop ends, a separate coroutine writes fast mode OFF. A
 * change of watch cancels the loop of the previous watch.
 */
package com.ixlanor.watch.provider

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import java.io.Closeable
import java.lang.ref.WeakReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest

public class FastModeProvider(private val watchFlow: StateFlow<Watch>) {
    /**
     * A write that fails, or is skipped because io is null, is retried after 5 seconds instead of
     * waiting the full 10.
     */
    private val refreshIntervalOnSuccess = 10.toDuration(DurationUnit.SECONDS)
    private val refreshIntervalOnFailure = 5.toDuration(DurationUnit.SECONDS)
    private var refreshJob: Job? = null
    private val tag = "FastModeProvider"
    private val scope = ServiceLocator.scope
    /**
     * Weak references mean a handler dropped without close stops counting once it is garbage
     * collected, and is pruned at the next check.
     */
    private val handlers: MutableList<WeakReference<FastModeHandler>> = mutableListOf()
    private var isEnabled = true

    /**
     * Conditions are checked in order: live handlers, enabled, watch support, then watch state.
     * Any failure cancels the running loop, which in turn triggers the OFF write.
     */
    private fun refreshFastModeIfNeeded() {
        if (handlers.removeAll { it.get() == null }) {
            verbose(tag) { "Removed dead handler references. Remaining: ${handlers.count()}" }
        }
        if (handlers.isEmpty()) {
            refreshJob?.cancel()
            return
        }

        if (!isEnabled) {
            verbose(tag) { "Fastmode is unavailable (disabled)" }
            refreshJob?.cancel()
            return
        }

        val watch = watchFlow.value
        if (!watch.commandCenter.hasFastMode()) {
            verbose(tag) { "No detected support for fastmode" }
            refreshJob?.cancel()
            return
        }

        val state = watch.state.value
        if (!state.isReadyForFastMode()) {
            verbose(tag) { "Fastmode not available during watch state $state" }
            refreshJob?.cancel()
            return
        }

        // A cancelled or finished job reports isActive false, so a new loop replaces it, while an
        // active loop is reused and never duplicated.
        if (refreshJob == null || refreshJob?.isActive == false) {
            // Keeps fast mode switched on while active; switches it off once the job completes
            refreshJob = watch.scope.launch {
                while (isActive) {
                    val io = watch.io
                    if (io == null) {
                        debug(tag) { "Failed to write fastmode, missing io" }
                        delay(refreshIntervalOnFailure)
                    } else {
                        try {
                            io.writeFastMode(true)
                            debug(tag) { "fastmode -> ON" }
                            ServiceLocator.analytics.appEvents.sendAction("fast_mode_refreshed")
                            delay(refreshIntervalOnSuccess)
                        } catch (e: Exception) {
                            debug(tag) { "Failed to write fastmode, failing io" }
                            delay(refreshIntervalOnFailure)
                        }
                    }
                    // Each iteration re-checks the conditions, so the loop cancels itself once,
                    // for example, the last handler closes. Because refreshJob is this
                    // still-active job, the re-check starts no second loop.
                    refreshFastModeIfNeeded()
                }
            }.also { coroutine ->
                coroutine.invokeOnCompletion {
                    // The completion handler runs after cancellation or failure of the loop, so
                    // the OFF write needs a fresh coroutine.
                    watch.scope.launch {
                        try {
                            watch.io?.writeFastMode(false)
                        } catch (e: Exception) {
                            debug(tag) { "Failed to write fastmode, failing io" }
                            return@launch
                        }
                        try {
                            debug(tag) { "fastmode -> OFF" }
                        } catch (e: Exception) {
                            debug(tag) { "Failed to write fastmode, failing io" }
                        }
                    }
                }
            }
        }
    }

    private fun removeHandler(handler: FastModeHandler) {
        // Handlers are matched by their referent, and the conditions are re-evaluated even when
        // nothing was removed.
        if (handlers.removeAll { it.get() == handler }) {
            debug(tag) { "Removed handler. Remaining: ${handlers.count()}" }
        }
        refreshFastModeIfNeeded()
    }

    public fun isEnabled(): Boolean = isEnabled

    /**
     * The caller must keep the returned handler referenced and close it to release fast mode
     * promptly.
     */
    public fun requestFastMode(): FastModeHandler {
        val handler = FastModeHandler(this)
        handlers.add(WeakReference(handler))
        debug(tag) { "Added handler. Handlers: ${handlers.count()}" }
        refreshFastModeIfNeeded()
        return handler
    }

    public fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        refreshFastModeIfNeeded()
    }

    public class FastModeHandler(private val provider: FastModeProvider): Closeable {
        override fun close() {
            provider.removeHandler(this)
        }
    }

    init {
        // Re-evaluate whenever the current watch is ready and has a map command definition
        scope.launch {
            // flatMapLatest drops the previous watch's combined flow, and cancelling the job sends
            // OFF to that old watch.
            watchFlow.flatMapLatest { watch ->
                refreshJob?.cancel()

                combine(
                    flow = watch.state,
                    flow2 = watch.commandCenter.observeDefinition("map_cmd")
                ) { state, mapCmd -> state.isReadyForFastMode() && mapCmd != null }
            }.filter { it }
                .collect {
                    refreshFastModeIfNeeded()
                }
        }
    }
}
