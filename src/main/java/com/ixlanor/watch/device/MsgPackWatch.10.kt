package com.ixlanor.watch.device

import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HealthGoals

// Sends commands to the watch.
public class MsgPackWatch : WatchIO, WatchIODebug {
    private lateinit var commandCenter: CommandCenter

    override suspend fun writeFormat() {
        writeArray("format", arrayOf("/ram"))
        writeArray("format", arrayOf("/flash/ext"))
    }

    override suspend fun writeHealthGoals(goals: HealthGoals) {
        val metrics = mapOf(
            FitnessMetric.Steps to goals.steps,
            FitnessMetric.Stand to goals.stand,
            FitnessMetric.Exercise to goals.exercise,
        )
        // This must run before the mapping below, which looks up each metric's command number
        // through commandCenter.
        fetchDefinition("map_fitness_metrics")

        val map = metrics.entries.associate { commandCenter.getCommandNumber(it.key.metric) to it.value }
        writeMap("fitness_targets", map)
    }

    override suspend fun writeHeartrateLiveMode(enabled: Boolean) {
        writeBoolean("fitness_heartrate_live", enabled)
    }

    override suspend fun writeIftttState(state: IftttFwApp.IftttState) {
        writeInt("ifttt_state", state.arg)
    }

    override suspend fun writeIncomingCall(callId: Int, state: CallState, number: String, type: Int) {
        writeArray("call", arrayOf(callId, state.value, number, type))
    }

    override suspend fun writeMediaNotification(artist: String?, album: String?, track: String?, duration: Int, elapsedTime: Int, rate: Int, playState: Int): Result<Unit> {
        return writeArray("media", arrayOf(artist, album, track, duration, elapsedTime, rate, playState))
    }

    override suspend fun writeMotor(stepper: Int, position: Int) {
        writeInts("stepper_goto", intArrayOf(stepper, position))
    }

    override suspend fun writeNotification(id: Int, title: String?, text: String?, subtitle: String?, vibration: Vibration, scrollBars: Boolean, scrollDots: Boolean, scrollChev: Boolean, delay: Long): Result<Unit> {
        // The vibration id must fit in the low three bits (0 to 7), since the scroll options are
        // combined into the same flags at positions 3 to 5; anything larger throws.
        if ((vibration.id and 7.inv()) != 0) throw IllegalArgumentException("Invalid vibration value")
        val flags =
            vibration.id or
                writeNotificationBitMask(scrollBars, 3) or
                writeNotificationBitMask(scrollDots, 4) or
                writeNotificationBitMask(scrollChev, 5)
        // The delay is taken in milliseconds and integer division drops the remainder, so 1999
        // becomes 1.
        return writeArray(
            command = "new_notif",
            values = arrayOf(
                id,
                title,
                text,
                subtitle,
                flags,
                // Delay in whole seconds.
                (delay / 1000).toInt(),
            ),
        )
    }

    override suspend fun writeOnboardingDone(done: Boolean) {
        // The watch receives this as an integer, 1 or 0, not a boolean.
        writeInt("onboarding_done", if (done) 1 else 0)
    }
}
