package com.ixlanor.watch.device

import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.filter.asArray
import com.ixlanor.watch.utils.WatchLibResult

// The rest of MsgPackWatch: members whose types belong to parts not yet in the build (SyncFlags, behaviour, display,
// filter, utils). This file stays in left-out.txt; when a member's types join, it moves into MsgPackWatch.kt and its
// signature into WatchIO.
public class MsgPackWatch : WatchIO, WatchIODebug {

    /**
     * Parse and read errors alike come back as Failure rather than being thrown.
     */
    override suspend fun readValuesJson(componentName: String, selectorsJson: String): WatchLibResult<String, Exception> {
        return try {
            val selectors = selectorsJson.parseJsonToArray()
            val result = readArray(componentName, selectors)
            WatchLibResult.Success(result.toString())
        } catch (ex: Exception) {
            WatchLibResult.Failure(ex)
        }
    }

    override suspend fun readValues(key: String, data: String?): WatchLibResult<String, Exception> =
        try {
            val result = if (data != null) {
                readArray(key, arrayOf(data.parseStringToArray()))
            } else {
                read(key)
            }
            WatchLibResult.Success(result.toString())
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }

    override suspend fun writeAncs(filter: AncsFilter) {
        writeArray("ancs_filter", filter.asArray())
    }

    override suspend fun writeIftttState(state: IftttFwApp.IftttState) {
        writeInt("ifttt_state", state.arg)
    }

    override suspend fun writeRequestAppState(appId: Int, appState: VisibilityState): Boolean {
        when (appState) {
            VisibilityState.Active -> { /* Do Nothing */ }
            VisibilityState.Stopped -> writeInts("uim_action", 0, appId)
        }
        // Reports true for both states, although Active writes nothing.
        return true
    }

    public override suspend fun writeSaveSpotResponse(response: RememberThisSpotFwApp.SaveSpotResponse) {
        writeInt("remember_this_spot", response.arg)
    }

    override suspend fun writeSyncDone(flags: Set<SyncFlags>) {
        writeInt("sync_done", SyncFlags.bitmask(flags))
    }

    override suspend fun writeValues(path: String, values: String): WatchLibResult<Boolean, Exception> {
        // Any exception from parsing or writing is returned as a Failure instead of being thrown
        // to the caller.
        return try {
            val array = values.parseStringToArray()
            // Each parsed element is spread into its own argument, so the path receives them as
            // separate values.
            writeArray(path, array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeValuesJson(path: String, values: String): WatchLibResult<Boolean, Exception> {
        return try {
            val array = values.parseJsonToArray()
            writeArray(path, array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeWalkMeHomeStates(states: WalkMeHomeProtocol.WmhWatchStates) {
        writeInts(
            "wmh",
            states.currentState.id,
            states.requestedState.id,
            states.issue.id,
        )
    }
}
