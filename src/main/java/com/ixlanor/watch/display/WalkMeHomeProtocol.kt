/*
 * Defines the walk-me-home wire vocabulary: states and issues carrying numeric ids, a snapshot of
 * current and requested state with any issue, and a firmware command rebuilt from a MsgPack
 * integer by matching that id.
 */
package com.ixlanor.watch.display

import com.ixlanor.msgpack.MsgPack

object WalkMeHomeProtocol {

    enum class WmhIssue(val id: Int) {
        NONE(0),
        NO_CONNECTION(1),
        SETUP_REQUIRED(2),
        PERMISSION_NEEDED(3),
        POSITION_NOT_FOUND(4),
    }

    enum class WmhState(val id: Int) {
        IDLE(0),
        WALKING(1),
        DISTRESS(2),
    }

    data class WmhWatchStates(
        val currentState: WmhState,
        val requestedState: WmhState,
        val issue: WmhIssue,
    )

    data class WalkMeHomeCommand(val requestedState: WmhState) : FirmwareCommand {
        override val appId = AppId.WalkMeHomeFw

        companion object {
            fun fromMsgPack(msgPack: MsgPack): WalkMeHomeCommand? {
                val stateId = msgPack.asInt()
                // An unmatched id gives null rather than throwing, so an id of 1 yields a WALKING
                // command while 7 yields null.
                return WmhState.entries.find { it.id == stateId }?.let { WalkMeHomeCommand(it) }
            }
        }
    }
}
