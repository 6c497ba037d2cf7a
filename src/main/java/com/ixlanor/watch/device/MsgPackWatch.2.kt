package com.ixlanor.watch.device

import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.display.WalkMeHomeProtocol

// The rest of MsgPackWatch: members whose types belong to parts not yet in the build (behaviour, display). This file
// stays in left-out.txt; when a member's types join, it moves into MsgPackWatch.kt and its signature into WatchIO.
public class MsgPackWatch : WatchIO, WatchIODebug {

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

    override suspend fun writeWalkMeHomeStates(states: WalkMeHomeProtocol.WmhWatchStates) {
        writeInts(
            "wmh",
            states.currentState.id,
            states.requestedState.id,
            states.issue.id,
        )
    }
}
