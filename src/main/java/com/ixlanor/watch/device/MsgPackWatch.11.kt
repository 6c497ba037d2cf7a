package com.ixlanor.watch.device

import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.display.VisibilityState

class MsgPackWatch : WatchIO, WatchIODebug {

    // Region Commands ====================================================================================================================

    private lateinit var commandCenter: CommandCenter

    override suspend fun writePicture(index: Int, name: String, width: Int, height: Int, payload: ByteArray) {
        writeArray("picture", arrayOf(index, name, width, height, 0, arrayOf(payload)))
    }

    override suspend fun writeQuietHours(enabled: Boolean, fromHour: Int, fromMinute: Int, toHour: Int, toMinute: Int) {
        writeArray("dnd", arrayOf(enabled, fromHour, fromMinute, toHour, toMinute))
    }

    override suspend fun writeRecalibrate(enabled: Boolean) {
        writeBoolean("recalibrate", enabled)
    }

    override suspend fun writeRecalibrateHand(watchFace: WatchFace, hand: Int, position: Int) {
        writeInts("recalibrate_hand", watchFace.index, hand, position)
    }

    override suspend fun writeRecalibrateMove(watchFace: WatchFace, hand: Int, clockwise: Int) {
        // Face and hand share one index, e.g. face 1, hand 1 gives 3; values stay distinct only
        // while hand is 0 or 1.
        writeInts("recalibrate_move", watchFace.index * 2 + hand, clockwise)
    }

    override suspend fun writeRemoteDataConfigs(configs: Array<out IntArray>) {
        val claims = mutableListOf<Int>()
        // Flattens the first three ints of each config into one list, e.g. two configs give six
        // ints; extra elements are ignored and a shorter config throws.
        configs.forEach { config ->
            claims.add(config[0])
            claims.add(config[1])
            claims.add(config[2])
        }

        // Runs before commandCenter is read, so empty input sends nothing even if commandCenter is
        // not yet initialised.
        if (claims.isEmpty()) {
            return
        }

        // Skipped silently when the watch does not offer this command.
        if (!commandCenter.hasCommand("remote_data_config")) {
            return
        }

        writeInts("remote_data_config", *claims.toIntArray())
    }

    override suspend fun writeRemoteDatas(values: Array<out IntArray>) {
        val claims = mutableListOf<Int>()
        // Same flattening as above, but two ints per value.
        values.forEach { value ->
            claims.add(value[0])
            claims.add(value[1])
        }

        if (claims.isEmpty()) {
            return
        }

        if (!commandCenter.hasCommand("remote_data")) {
            return
        }

        writeInts("remote_data", *claims.toIntArray())
    }

    override suspend fun writeRemoveNotification(notificationNumbers: IntArray) {
        writeInts("remove_notif", *notificationNumbers)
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
    // EndRegion Commands ====================================================================================================================
}
