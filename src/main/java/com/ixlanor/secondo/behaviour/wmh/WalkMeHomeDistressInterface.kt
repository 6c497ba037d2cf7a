/*
 * Bridges the watch's distress commands to the plugin. Each start or stop call goes through
 * runWmhOperation, which blocks the caller only long enough to check a mutex-guarded job slot and
 * launch the plugin operation in the plugin's scope. Only one operation runs at a time, and the
 * launched job clears the slot when it ends. Model changes arrive through onChanged and are
 * forwarded to walkMeHome with the model's current state.
 */
package com.ixlanor.secondo.behaviour.wmh

import com.ixlanor.logger.debug
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.watch.behaviour.distress.DistressInterface
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WalkMeHomeDistressInterface(private val plugin: WalkMeHomePlugin) : DistressInterface, DistressModel.OnChangeListener {

    /**
     * Non-null while an operation runs, which makes new operations get rejected; read and written
     * only under currentJobMutex.
     */
    private var currentJob: Job? = null
    private val currentJobMutex = Mutex()
    override val currentState: WalkMeHomeState
        get() = plugin.distressModel.state

    override fun startSharingLocation() {
        runWmhOperation { plugin.startWalkIfPossible() }
    }

    override fun stopSharingLocation() {
        // A pending location lookup is only cancelled here, and stopWalk is not called in that
        // case.
        val job = plugin.findLocationJob
        if (job != null) {
            job.cancel()
            return
        }
        runWmhOperation { plugin.stopWalk() }
    }

    override fun startEmergency() {
        runWmhOperation { plugin.startDistress() }
    }

    override fun stopEmergency() {
        runWmhOperation { plugin.stopDistress() }
    }

    override fun onChanged() {
        debug { "DistressInterface onChanged" }
        plugin.walkMeHome.onStateChange(plugin.distressModel.state)
    }

    override fun onMissingObserver() {}

    // Launches the operation in the plugin scope; while another still runs, it is dropped and reported as failed to the watch.
    private fun runWmhOperation(block: suspend () -> Unit) {
        runBlocking {
            currentJobMutex.withLock {
                // An earlier operation is not cancelled; the watch is told that the new one failed,
                // and the earlier one keeps running.
                if (currentJob != null) {
                    plugin.walkMeHome.operationFailed()
                    return@withLock
                }
                // runBlocking returns once this launch is done, not when the operation itself
                // finishes.
                currentJob = plugin.scope.launch {
                    try {
                        block()
                    } catch (e: WmhOperationFailed) {
                        plugin.walkMeHome.operationFailed()
                        withContext(Dispatchers.Main) {
                            reportOperationFailed(plugin)
                        }
                    } finally {
                        // Clearing the slot under the same mutex keeps it consistent with the
                        // check in runWmhOperation.
                        currentJobMutex.withLock {
                            currentJob = null
                        }
                    }
                }
            }
        }
    }
}
