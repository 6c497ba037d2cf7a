/*
 * Declares, as suspend calls, what the phone asks of a connected watch: device and build
 * information, crash and diagnostics reads, the watch's files, fitness and sleep data, alarms,
 * notifications, dial and hand control, and commands sent by name for debugging. Other code in the
 * library feeds it. AlarmsViewModel.forWatch builds the list for writeAlarms, and
 * DisplayWatch.sendNotification stores a notification's image as a file before it calls
 * writeNotification. Most writes return nothing. A few return a Result or a Boolean the caller can
 * check.
 */
package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.MetricValue
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.WatchLibResult

/**
 * The commands the phone sends to a connected watch, one member per command; [MsgPackWatch] speaks them over a
 * [WatchBackend]. Reads suspend until the watch answers.
 */
public interface WatchIO {
    /** Files read from the watch right after it connects. */
    public val filesToReadOnConnect: List<String>
    public val isDebugEnabled: Boolean

    public fun getDeviceName(): String
    public fun setDeviceName(name: String)
    public fun setDebugEnabled(enabled: Boolean)

    public suspend fun initCommandMap()

    public suspend fun readBuildInfoBl(): Map<String, String>
    public suspend fun readBuildInfo(): Map<String, String>
    public suspend fun readCapabilities(): MsgPack
    public suspend fun prepareDiagnosticsMap(diag: MsgPack): Map<String, String>
    /**
     * The CrashInfo half holds text values, the form tryCrashInfo gives when it turns a MsgPack
     * map into CrashInfo.
     */
    public suspend fun readCrashStatus(): Pair<String, CrashInfo>?
    public suspend fun readDfuReady(): DfuStatus
    public suspend fun readDiagnostics(auto: Boolean): Map<String, String>
    public suspend fun readOnboardingDone(): Boolean
    public suspend fun readPostMortemData(): ByteArray
    public suspend fun readRssi(): Int
    public suspend fun readStopwatch(): List<Array<Int>>
    public suspend fun readWatchTime(hasTxSupport: Boolean): WatchTime

    /**
     * Any command by name, for debugging: the values are JSON ([readValuesJson], [writeValuesJson]) or comma-separated
     * text ([readValues], [writeValues]); the answer comes back as text. Errors come back as Failure.
     */
    public suspend fun readValuesJson(componentName: String, selectorsJson: String): WatchLibResult<String, Exception>
    /**
     * With comma-separated text, a text value cannot contain a comma and there is no way to send
     * null or a nested array. The JSON form carries those.
     */
    public suspend fun readValues(key: String, data: String?): WatchLibResult<String, Exception>
    public suspend fun writeValues(path: String, values: String): WatchLibResult<Boolean, Exception>
    public suspend fun writeValuesJson(path: String, values: String): WatchLibResult<Boolean, Exception>

    public suspend fun readFile(name: String, offset: Int, length: Int): ByteArray
    /**
     * Each file maps to a FileMeta whose version and timestamp stay null when the watch does not
     * report them.
     */
    public suspend fun readFilesPaged(command: String, key: String): Map<String, FileMeta>
    public suspend fun deleteFile(file: String)
    public suspend fun writeDirectory(dir: String)
    public suspend fun writeFileGroup(group: FileGroup)
    public suspend fun writeFilePart(dir: String, data: ByteArray, from: Int, size: Int, requestId: Int?)
    public suspend fun writeFormat()

    public suspend fun clearFitnessData(time: Long)
    public suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue?>
    public suspend fun readCurrentFitnessMetrics(): Map<FitnessMetric, MetricValue?>
    public suspend fun readFitnessData(source: HistoryDeviceId, since: Long): List<Entry>
    public suspend fun readFitnessDataAmount(time: Long): Int
    public suspend fun readSessionData(): Map<FitnessMetric, Int?>
    public suspend fun readSleep(time: Long, timeZoneOffset: Int, daySink: (Int, List<Pair<Long, Int>>) -> Unit): Boolean
    public suspend fun readStepsDay(day: Int): List<Int>?
    public suspend fun writeFitnessConfig(config: FitnessConfig)
    public suspend fun writeHealthGoals(goals: HealthGoals)
    public suspend fun writeHeartrateLiveMode(enabled: Boolean)
    public suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance?, speed: Float?)
    public suspend fun writeSpeedCalibration(calibration: SpeedCalibration)
    public suspend fun writeSpeedCalibrationData(spot: Spot)
    public suspend fun writeStepsDay(totalSteps: Int, totalActiveMinutes: Int)
    public suspend fun writeStepsTarget(target: Int)

    /**
     * AlarmsViewModel.forWatch passes only the enabled alarms. Each day sets the bit of its
     * ordinal, with Monday as bit 0. So Monday alone gives 1, and Monday with the day of ordinal 2
     * gives 5.
     */
    public suspend fun writeAlarms(alarms: List<HybridAlarm>)

    /** The texts the watch offers to send as a reply to an incoming call, in order. */
    public suspend fun writeCallQuickReplies(replies: List<String>)
    public suspend fun writeAlert(kind: Int)
    public suspend fun writeAlertConfig(alertConfigBitmasks: IntArray)
    public suspend fun writeAncs(filter: AncsFilter)
    public suspend fun writeApp(appId: Int, vendorName: String, activityId: Int, destination: Int, uparam: Int, components: List<Int>)
    public suspend fun writeBaseConfig(type: Int, value: Int)
    /**
     * face comes from Slot.toWatchFace: 0 for the main dial, 1 or 2 for a sub-dial, and -1 for a
     * slot with no dial. action carries the ButtonAction id, for example 4 for DoublePress.
     */
    public suspend fun writeButtonPressed(button: Button, action: ButtonAction, face: WatchFace, data: Int)
    public suspend fun writeChangeView(face: Int, view: Int, mode: Int)
    public suspend fun writeComplication(complication: Int)
    public suspend fun writeComplications(complications: IntArray)
    public suspend fun writeComplicationMode(mode: Int)
    public suspend fun writeComplicationMode(complication: Int, value: Int)
    public suspend fun writeComplicationMode(settings: IntArray)
    public suspend fun writeComplicationModes(left: Int, right: Int)
    public suspend fun writeComplicationModes(left: Int, right: Int, top: Int)
    public suspend fun writeComplicationModes(left: Int, right: Int, top: Int, bottom: Int)
    public suspend fun writeComplicationModes(c0: Int, c1: Int, c2: Int, c3: Int, c4: Int, c5: Int)
    public suspend fun writeComplicationModes(settings: IntArray)
    public suspend fun writeConfigSettings(settings: Map<String, Int>)
    public suspend fun writeConfigVibrator(vibrations: Array<IntArray>)
    public suspend fun writeCrashHandled()
    public suspend fun writeDemoMode(value: Int)
    /**
     * The phone writes a DfuUiState, and readDfuReady reads back a DfuStatus with the same ids. An
     * id that matches no known state reads back as Unknown.
     */
    public suspend fun writeDfuReady(state: DfuUiState)
    public suspend fun writeFastMode(enabled: Boolean)
    public suspend fun writeForgetDevice()
    public suspend fun writeIftttState(state: IftttFwApp.IftttState)
    public suspend fun writeIncomingCall(callId: Int, state: CallState, number: String, type: Int)
    public suspend fun writeMediaNotification(artist: String?, album: String?, track: String?, duration: Int, elapsedTime: Int, rate: Int, playState: Int): Result<Unit>
    /**
     * sendNotification passes the Long id through toInt, leaves subtitle null, sets scrollDots and
     * scrollChev to false, and widens the Int delay to Long.
     */
    public suspend fun writeNotification(id: Int, title: String?, text: String?, subtitle: String?, vibration: Vibration, scrollBars: Boolean, scrollDots: Boolean, scrollChev: Boolean, delay: Long): Result<Unit>
    public suspend fun writeOnboardingDone(done: Boolean)
    public suspend fun writePicture(index: Int, name: String, width: Int, height: Int, payload: ByteArray)
    public suspend fun writeQuietHours(enabled: Boolean, fromHour: Int, fromMinute: Int, toHour: Int, toMinute: Int)
    public suspend fun writeRecalibrate(enabled: Boolean)
    public suspend fun writeRecalibrateHand(watchFace: WatchFace, hand: Int, position: Int)
    public suspend fun writeRecalibrateMove(watchFace: WatchFace, hand: Int, clockwise: Int)
    /**
     * Each array has the shape of RemoteComplicationBehaviour.remoteDataConfig: minutes until the
     * hands move on, then the hour and minute hands in degrees. For example, [30, 90, 180] moves
     * them in 30 minutes to 90 and 180 degrees.
     */
    public suspend fun writeRemoteDataConfigs(configs: Array<out IntArray>)
    /**
     * Each array has the shape of RemoteComplicationBehaviour.getRemoteData: the hour hand and the
     * minute hand, in degrees.
     */
    public suspend fun writeRemoteDatas(values: Array<out IntArray>)
    public suspend fun writeRemoveNotification(notificationNumbers: IntArray)
    public suspend fun writeRequestAppState(appId: Int, appState: VisibilityState): Boolean
    public suspend fun writeSaveSpotResponse(response: RememberThisSpotFwApp.SaveSpotResponse)
    /**
     * The arguments are in SKUColorType id order: background 0, primary 1, secondary 2.
     */
    public suspend fun writeSkuColors(backgroundColor: Int, primaryColor: Int, secondaryColor: Int)
    public suspend fun writeSpeedRead(first: Int, second: Int, text: String)
    public suspend fun writeStartVibratorWithPattern(pattern: IntArray)
    public suspend fun writeStopFindPhone()
    public suspend fun writeStopVibrator()
    public suspend fun writeSyncDone(flags: Set<SyncFlags>)
    public suspend fun writeTimeZone(homeOffsetMin: Int, dstOffsetMin: Int)
    public suspend fun writeTriggers(events: Int, command: Int)
    public suspend fun writeVolume(volume: Int)
    public suspend fun writeWalkMeHomeStates(states: WalkMeHomeProtocol.WmhWatchStates)
    /**
     * A command named watch_app_key is listed in Command.sensetiveCommands, so Command.toString
     * shows its payload as *** and leaves out its bytes, even when withBytes is set.
     */
    public suspend fun writeWatchAppKey(key: ByteArray)
    public suspend fun writeWatchTime(time: WatchTime, withTimezone: Boolean)

    /**
     * One entry of a file listing: the watch's [id] for the file and, where the watch reports them, its [version] and
     * [timestamp] (milliseconds).
     */
    public data class FileMeta(val id: Int, val version: UInt?, val timestamp: Long?)
}
