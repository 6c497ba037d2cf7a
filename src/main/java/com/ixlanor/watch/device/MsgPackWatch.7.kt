package com.ixlanor.watch.device

import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.filter.asArray
import com.ixlanor.watch.utils.WatchLibResult
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class MsgPackWatch :
    WatchIO,
    WatchIODebug {

    private lateinit var deviceWriter: DeviceWriter

    private var deviceName: String? = null
    private var isDebugEnabled = false

    /**
     * Parse and read errors alike come back as Failure rather than being thrown.
     */
    override suspend fun readValuesJson(componentName: String, selectorsJson: String): WatchLibResult<String, Exception> {
        return try {
            val selectors = selectorsJson.parseJsonToArray()
            val result = readArray(componentName, *selectors)
            WatchLibResult.Success(result.toString())
        } catch (ex: Exception) {
            WatchLibResult.Failure(ex)
        }
    }

    override suspend fun readWatchTime(hasTxSupport: Boolean): WatchTime {
        val values: List<Int> = read("datetime").asList().map { it.asInt() }

        // The UTC offset in minutes is only present as an eighth value on supporting watches
        val hasTxOffset = hasTxSupport && values.size >= 8

        // Indexes 0 to 6 are always read, so a reply with fewer than seven values throws. The
        // offset is null unless the watch reports it.
        val time = WatchTime(
            year = values[0],
            month = values[1],
            day = values[2],
            hour = values[3],
            min = values[4],
            sec = values[5],
            wday = values[6],
            utc_offs = if (hasTxOffset) values[7].toDuration(DurationUnit.MINUTES) else null,
        )

        return time
    }

    override fun setDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
        // deviceWriter must be assigned first, or this throws
        // UninitializedPropertyAccessException.
        deviceWriter.setDebugEnabled(enabled)
    }

    override fun setDeviceName(name: String) {
        deviceName = name
    }

    internal suspend fun write(componentName: String, msgPack: MsgPack) = deviceWriter.write(componentName, msgPack)

    override suspend fun writeAlarms(alarms: List<HybridAlarm>) {
        // Alarms are flattened into one flat array of three values each (hours, minutes,
        // configuration bits), so two alarms give six entries. An empty list writes an empty
        // array.
        val array: Array<Any?> = alarms.map { alarm ->
            listOf(alarm.hours, alarm.minutes, alarm.configurationBitsAsInt)
        }.flatten().toTypedArray()

        writeArray("alarm", array)
    }

    override suspend fun writeAlert(kind: Int) {
        writeInt("alert", kind)
    }

    override suspend fun writeAlertConfig(alertConfigBitmasks: IntArray) {
        // Checked before anything is sent, so a wrong length throws IllegalArgumentException
        // without touching the device.
        require(alertConfigBitmasks.size == 3 || alertConfigBitmasks.size == 6) { "alertConfigBitmasks must have length == 3 or 6" }
        try {
            writeInts("alert_assign", *alertConfigBitmasks)
        } catch (e: Exception) {
            // Logged, then rethrown so the caller still sees the failure.
            warn { "Failed to write alert config" }
            throw e
        }
    }

    override suspend fun writeAncs(filter: AncsFilter) {
        writeArray("ancs_filter", filter.asArray())
    }

    override suspend fun writeApp(appId: Int, vendorName: String, activityId: Int, destination: Int, uparam: Int, components: List<Int>) {
    }

    override suspend fun writeBaseConfig(type: Int, value: Int) {
        writeInts("config_base", type, value)
    }

    override suspend fun writeButtonPressed(button: Button, action: ButtonAction, face: WatchFace, data: Int) {
        writeInts("comp_btn", button.id, action.id, face.index, data)
    }

    override suspend fun writeChangeView(face: Int, view: Int, mode: Int) {
        writeInts("show_view", face, view, mode)
    }

}
