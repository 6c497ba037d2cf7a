// Stand-in for the watch hardware. There is no watch and no Bluetooth here: this class is the watch behind the
// WatchBackend link, taking the phone's encoded commands and answering them as the watch's firmware does.
package com.ixlanor.stubs.watch

import com.ixlanor.msgpack.ArrayValue
import com.ixlanor.msgpack.ByteArrayValue
import com.ixlanor.msgpack.MapValue
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.msgpack.StringValue
import com.ixlanor.msgpack.Value
import com.ixlanor.msgpack.compressInt
import com.ixlanor.msgpack.pack
import com.ixlanor.watch.device.WatchBackend
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.takeWhile
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * A watch that speaks the command protocol: a write is {number: value}, a read is the number alone or
 * [number, params...], and every answer is {number: value}, nil where it has nothing. Commands and answers are at most
 * 512 bytes. It numbers its own commands and serves its definition maps (map_cmd, map_settings, map_fitness_metrics,
 * ...) a page at a time. It keeps what is written: the clock, alarms, settings, notifications, calls, files, and the
 * last value of any other command, which a read of that command returns. [walk] moves its step counter and [record]
 * logs other fitness metrics; both go into the history that the phone reads by time and counter, stamped in UTC
 * seconds from the clock and the UTC offset the phone set. A workout runs from a session_event record of event 0
 * (start) to one of event 3 (stop); fitness_session_data gives its id, state and GPS use meanwhile. A hard fault
 * (debug_hardfault) leaves a crash status and a post-mortem dump of its /ram files. What it sends unasked goes to the
 * phone on [incoming]; [dropLink] ends the link as going out of range does. A [press] of a pusher goes to the phone, and
 * its firmware apps send their commands ([findPhone], [rememberThisSpot], [iftttTrigger], [walkMeHome]) as the watch's
 * buttons would, a [quickReply] to a
 * notification goes back to the phone, and it keeps the
 * displays that phone-drawn apps send ([views]). Its dials (0 the main dial, then the sub-dials) show what the phone
 * sets on those that complications puts in mode 1: remote_data gives their hands, one pair (hour, minute hand, in
 * degrees) a dial in dial order, and remote_data_config one triple a dial: after that many minutes of its clock the
 * hands move on by themselves to the triple's pair ([hands]).
 *
 * [clock] gives the milliseconds its own clock runs by; [capabilities] is what it answers to cap (a display watch
 * says "display" to 1, and lists its firmware apps' codes as "fw_apps"; a watch with hands lists the scale ids of
 * each dial as "watch_faces"), each an Int or a list of them. [serialNumber] is the one its device information gives:
 * the system property watch.serialNumber, SN0001 when unset.
 */
public class StandInWatch(
    private val capabilities: Map<String, Any> = emptyMap(),
    override val serialNumber: String = System.getProperty("watch.serialNumber") ?: "SN0001",
    private val clock: () -> Long = System::currentTimeMillis,
) : WatchBackend {
    override val deviceName: String = "Stand-in watch"
    override val identifier: String = "EMULATOR-STAND-IN"

    /** A notification as shown: its texts, the flags (vibration and scroll bits) and the delay in seconds. */
    public data class Notification(val title: String?, val text: String?, val subtitle: String?, val flags: Int, val delay: Int)

    public data class IncomingCall(val state: Int, val number: String, val type: Int)

    private class StoredFile(val id: Int, var version: Int, var bytes: ByteArray, var timestamp: Int?)

    private val names = mutableMapOf<Int, String>()
    private val numbers = mutableMapOf<String, Int>()

    private val received = mutableListOf<String>()
    private val values = mutableMapOf<String, MsgPack>()
    private var timeSet = LocalDateTime(2000, 1, 1, 0, 0)
    private var timeSetAt = clock()
    private var utcOffset: Int? = null
    private var alarmList = listOf<List<Int>>()
    private val settingValues = mutableMapOf<String, Int>()
    private val shownNotifications = mutableMapOf<Int, Notification>()
    private val callList = mutableMapOf<Int, IncomingCall>()
    private val files = sortedMapOf<String, StoredFile>()
    private val partFiles = mutableMapOf<String, ByteArray>()
    private var nextFileId = 1
    private val stepsPerDay = mutableMapOf<LocalDate, Int>()
    private val records = mutableListOf<Map<String, Value>>()
    private var workout: Map<String, Value>? = null
    private var crash: Map<String, Int>? = null
    private var dump = ByteArray(0)
    private var dialModes = listOf<Int>()
    private val dialHands = mutableMapOf<Int, Pair<Pair<Int, Int>, Long>>()
    private val dialSwitches = mutableMapOf<Int, Pair<Pair<Int, Int>, Long>>()

    // A null message is the link dropping.
    private val unasked = MutableSharedFlow<ByteArray?>(extraBufferCapacity = 64)

    override val incoming: Flow<ByteArray> = unasked.takeWhile { it != null }.filterNotNull()

    init {
        DEFINITIONS.values.flatten().forEachIndexed { number, name ->
            check(name !in numbers) { "$name is defined twice" }
            numbers[name] = number
            names[number] = name
        }
    }

    /** Names of the commands received, reads and writes, in order. */
    public val commands: List<String> get() = received.toList()
    public val alarms: List<List<Int>> get() = alarmList
    public val settings: Map<String, Int> get() = settingValues.toMap()
    public val notifications: Map<Int, Notification> get() = shownNotifications.toMap()
    public val calls: Map<Int, IncomingCall> get() = callList.toMap()
    public val postMortem: ByteArray get() = dump.copyOf()

    public fun file(path: String): ByteArray? = files[path]?.bytes?.copyOf()

    /** Counts [count] steps now, or [daysAgo] days back: that day's total grows and a record goes into the history. */
    public fun walk(count: Int, daysAgo: Int = 0) {
        val time = now().toInstant(TimeZone.UTC).minus(daysAgo, DateTimeUnit.DAY, TimeZone.UTC)
        val day = time.toLocalDateTime(TimeZone.UTC).date
        stepsPerDay[day] = (stepsPerDay[day] ?: 0) + count
        log(time.epochSeconds - (utcOffset ?: 0) * 60L, mapOf("walk_steps" to count))
    }

    /**
     * Logs [metrics] (names of map_fitness_metrics) into the history at [time]: each an int, or a list of ints for a
     * reading with its confidence (heartrate, heartrate_low, heartrate_high).
     */
    public fun record(time: Instant, vararg metrics: Pair<String, Any>) {
        log(time.epochSeconds, metrics.toMap())
        val event = metrics.toMap()["session_event"]
        if (event == SESSION_START) workout = values(metrics.toMap()).filterKeys { it in SESSION_DATA }
        if (event == SESSION_STOP) workout = null
    }

    private fun log(second: Long, metrics: Map<String, Any>) {
        val counter = records.count { it.getValue("timestamp").asInt() == second.toInt() }
        val entry = values(mapOf("timestamp" to second.toInt(), "counter" to counter) + metrics)
        val at = records.indexOfFirst { it.isAfter(second.toInt(), counter) }
        records.add(if (at < 0) records.size else at, entry)
    }

    private fun values(metrics: Map<String, Any>): Map<String, Value> = metrics.mapValues { (_, value) ->
        if (value is List<*>) ints(value.map { it as Int }) else (value as Int).compressInt()
    }

    /** Sends command [name] with [value] to the phone unasked, as the firmware does for a button press. */
    public fun send(name: String, value: Value) {
        unasked.tryEmit(MapValue(mapOf(numbers.getValue(name).compressInt() to value)).pack())
    }

    /** The find phone app asks the phone to play its sound ([play]) or to stop it. */
    public fun findPhone(play: Boolean) {
        send("find_phone", (if (play) 1 else 0).compressInt())
    }

    /** The remember this spot app asks the phone to save where it is. */
    public fun rememberThisSpot() {
        send("remember_this_spot", 1.compressInt())
    }

    /** The IFTTT app runs applet [applet] (0 to 2). */
    public fun iftttTrigger(applet: Int) {
        send("ifttt_trigger", applet.compressInt())
    }

    /**
     * The user presses pusher [button] (0 top, 2 bottom) with [action] (0 press, 1 long press, 2 ultra long press,
     * 3 long-press release, 4 to 6 double to quadruple press): the phone runs what is assigned to that pusher.
     */
    public fun press(button: Int, action: Int) {
        send("button", ArrayValue(listOf(button.compressInt(), action.compressInt())))
    }

    /** The user picks or types [text] on the watch as a quick reply to the notification shown as [notificationId]. */
    public fun quickReply(notificationId: Int, text: String) {
        send("notif_reply", ArrayValue(listOf(notificationId.compressInt(), StringValue(text))))
    }

    /** The walk me home app asks for [state] (0 idle, 1 walking, 2 distress). */
    public fun walkMeHome(state: Int) {
        send("wmh", state.compressInt())
    }

    /**
     * Where the hands of dial [face] point now (hour, minute hand, in degrees): the last that the phone set, or the
     * position they moved on to since; null for a dial the phone has not set.
     */
    public fun hands(face: Int): Pair<Int, Int>? {
        val (hands, setAt) = dialHands[face] ?: return null
        val (next, switchAt) = dialSwitches[face] ?: return hands
        return if (clock() >= switchAt && setAt < switchAt) next else hands
    }

    /** When the hands of dial [face] move on by themselves, in milliseconds of its clock; null when they do not. */
    public fun handsSwitchAt(face: Int): Long? = dialSwitches[face]?.second

    /** The battery level, in percent, as the watch's diagnostics (status_diag) give it. */
    public var battery: Int = 100

    /** The last value the phone wrote with command [name] that the watch keeps as it is (ifttt_state, alert, ...). */
    public fun lastWritten(name: String): MsgPack? = values[name]

    /**
     * The displays of the phone-drawn app of [appCode], each as its draw commands in order, a command as its
     * {parameter: value} map.
     */
    public fun views(appCode: Int): List<List<Map<Int, MsgPack>>> =
        generateSequence(0) { it + 1 }.map { files["$APPS_DIR/${appCode}_$it"] }.takeWhile { it != null }
            .map { file -> MsgPack.fromBytes(file!!.bytes).asList().map { it.map } }.toList()

    /** The link drops: the phone stops hearing from the watch until it connects again. */
    public fun dropLink() {
        unasked.tryEmit(null)
    }

    /** The firmware writes one of its own files, such as /ram/prefs when a preference is changed on the watch. */
    public fun storeFile(path: String, bytes: ByteArray) {
        store(path, bytes, null)
    }

    override fun write(bytes: ByteArray) {
        val command = decode(bytes)
        val entry = command.map.entries.singleOrNull() ?: throw IOException("A write is a map of one command: $command")
        val name = nameOf(entry.key)
        val value = entry.value
        received += name
        when (name) {
            "datetime" -> value.ints().let { time ->
                timeSet = LocalDateTime(time[0], time[1], time[2], time[3], time[4], time[5])
                timeSetAt = clock()
                utcOffset = time.getOrNull(7)
            }
            "alarm" -> alarmList = value.ints().chunked(3)
            "settings" -> value.map.forEach { (number, setting) -> settingValues[nameOf(number)] = setting.asInt() }
            "new_notif" -> value.asList().let {
                shownNotifications[it[0].asInt()] =
                    Notification(it[1].text(), it[2].text(), it[3].text(), it[4].asInt(), it[5].asInt())
            }
            "remove_notif" -> value.ints().forEach { shownNotifications.remove(it) }
            "call" -> value.asList().let { callList[it[0].asInt()] = IncomingCall(it[1].asInt(), it[2].asString(), it[3].asInt()) }
            "file" -> writeFilePart(value.asList())
            "file_group" -> value.asList().let { (dir, group) ->
                group.asList().forEach { file ->
                    val parts = file.asList()
                    store(dir.asString() + parts[0].asString(), parts[1].asByteArray(), parts.getOrNull(2)?.asInt())
                }
            }
            "rm" -> files.remove(value.asList()[0].asString())
            "format" -> value.asList()[0].asString().let { root -> files.keys.removeAll { it.startsWith("$root/") } }
            "steps_day" -> value.ints().let { (steps, dayOfMonth) ->
                (0 until DAYS_KEPT).map { today().minus(it, DateTimeUnit.DAY) }
                    .firstOrNull { it.dayOfMonth == dayOfMonth }?.let { stepsPerDay[it] = steps }
            }
            "history_clear" -> value.ints().let { (second, counter) -> records.removeAll { !it.isAfter(second, counter) } }
            "debug_hardfault" -> {
                crash = mapOf("pc" to 0x0800_1234, "uptime" to ((clock() - timeSetAt) / 1000).toInt())
                dump = files.filterKeys { it.startsWith("/ram/") }.values.fold(ByteArray(0)) { all, file -> all + file.bytes }
            }
            "crash" -> if (value.asInt() == 0xFF) crash = null
            "complications" -> dialModes = value.ints()
            "remote_data" -> value.ints().chunked(2).zip(remoteDials()).forEach { (hands, face) ->
                dialHands[face] = (hands[0] to hands[1]) to clock()
            }
            "remote_data_config" -> value.ints().chunked(3).zip(remoteDials()).forEach { (config, face) ->
                dialSwitches[face] = (config[1] to config[2]) to clock() + config[0] * 60_000L
            }
            else -> values[name] = value
        }
    }

    override fun read(bytes: ByteArray): ByteArray {
        val command = decode(bytes)
        val (number, params) = if (command.isArrayValue) {
            command.asList().let { it[0].asInt() to it.drop(1) }
        } else {
            command.asInt() to emptyList()
        }
        val name = nameOf(number)
        received += name
        val answer = MapValue(mapOf(number.compressInt() to answer(name, params))).pack()
        if (answer.size > MAX_SIZE) throw IOException("Answer to $name is ${answer.size} bytes, more than $MAX_SIZE")
        return answer
    }

    private fun answer(name: String, params: List<MsgPack>): Value = when (name) {
        in DEFINITIONS -> {
            val entries = DEFINITIONS.getValue(name).map { numbers.getValue(it).compressInt() to StringValue(it) }
            page(entries, name, params[0].asInt())
        }
        "datetime" -> now().let { time ->
            ints(listOfNotNull(time.year, time.monthNumber, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek.isoDayNumber, utcOffset))
        }
        "steps_day" -> today().minus(params[0].asInt(), DateTimeUnit.DAY).let { day -> ints(listOf(stepsPerDay[day] ?: 0, day.dayOfMonth)) }
        "file" -> files[params[0].asString()]?.bytes?.let { content ->
            val from = params[1].asInt().coerceAtMost(content.size)
            ByteArrayValue(content.copyOfRange(from, minOf(content.size, from + params[2].asInt())))
        } ?: NIL
        "dir" -> {
            val dir = params[0].asString().trimEnd('/') + "/"
            val entries = files.filterKeys { it.startsWith(dir) && '/' !in it.removePrefix(dir) }.map { (path, file) ->
                val meta = file.timestamp?.let { ints(listOf(file.id, file.version, it)) } ?: file.id.compressInt()
                StringValue(path.removePrefix(dir)) to meta
            }
            page(entries, name, params[1].asInt())
        }
        "postmortem" -> params[0].asInt().let { block ->
            ByteArrayValue(dump.copyOfRange(minOf(dump.size, block * DUMP_BLOCK), minOf(dump.size, (block + 1) * DUMP_BLOCK)))
        }
        "status_crash" -> MapValue(crash?.let { fields ->
            mapOf(numbers.getValue("hard_fault").compressInt() to intMap(fields))
        } ?: emptyMap())
        "status_buildinfo", "status_buildinfo_bl" -> MapValue(BUILD_INFO.entries.associate { (key, text) ->
            numbers.getValue(key).compressInt() to StringValue(if (name == "status_buildinfo_bl") "bl-$text" else text)
        })
        // A new watch has not been through onboarding until the phone says so.
        "onboarding_done" -> values[name]?.value ?: 0.compressInt()
        "status_diag" -> intMap(mapOf("battery" to battery))
        "cap" -> MapValue(capabilities.entries.associate { (key, value) -> StringValue(key) to value.toValue() })
        "fitness_current_metrics" -> intMap(mapOf("steps" to (stepsPerDay[today()] ?: 0)))
        "fitness_session_data" -> MapValue(params.associate { number ->
            number.asInt().compressInt() to (workout?.get(nameOf(number.asInt())) ?: NIL)
        })
        "history" -> {
            val (second, counter) = params.map { it.asInt() }
            val after = records.filter { it.isAfter(second, counter) }
            if (params.size > 2) after.size.compressInt() else fitting(after.map { metricMap(it) }, name) { ArrayValue(it) }
        }
        else -> values[name]?.value ?: NIL
    }

    /** The dials whose hands the phone sets, in order. */
    private fun remoteDials(): List<Int> = dialModes.indices.filter { dialModes[it] == REMOTE_DIAL }

    private fun writeFilePart(part: List<MsgPack>) {
        val path = part[0].asString()
        val size = part[1].asInt()
        val from = part[2].asInt()
        val data = part[3].asByteArray()
        val buffer = partFiles[path]?.takeIf { it.size == size } ?: ByteArray(size)
        data.copyInto(buffer, from)
        partFiles[path] = buffer
        if (from + data.size == size) {
            partFiles.remove(path)
            store(path, buffer, part.getOrNull(4)?.asInt())
        }
    }

    private fun store(path: String, bytes: ByteArray, timestamp: Int?) {
        val file = files[path]
        if (file == null) {
            files[path] = StoredFile(nextFileId++, 1, bytes, timestamp)
        } else {
            file.version++
            file.bytes = bytes
            file.timestamp = timestamp
        }
    }

    /** Page [index] of [entries], each page as many entries as fit in one answer; nil past the last page. */
    private fun page(entries: List<Pair<Value, Value>>, name: String, index: Int): Value {
        val pages = mutableListOf<List<Pair<Value, Value>>>()
        var rest = entries
        while (rest.isNotEmpty()) {
            val fits = fitCount(rest.size) { MapValue(mapOf(numbers.getValue(name).compressInt() to MapValue(rest.take(it).toMap()))) }
            pages += rest.take(fits)
            rest = rest.drop(fits)
        }
        return pages.getOrNull(index)?.let { MapValue(it.toMap()) } ?: NIL
    }

    /** The first [items] that fit in one answer to [name], wrapped by [wrap]. */
    private fun fitting(items: List<Value>, name: String, wrap: (List<Value>) -> Value): Value = if (items.isEmpty()) {
        wrap(items)
    } else {
        wrap(items.take(fitCount(items.size) { MapValue(mapOf(numbers.getValue(name).compressInt() to wrap(items.take(it)))) }))
    }

    // The largest count whose answer, as built by answerOf, stays within the size limit.
    private fun fitCount(available: Int, answerOf: (Int) -> Value): Int =
        (available downTo 1).firstOrNull { answerOf(it).pack().size <= MAX_SIZE }
            ?: throw IOException("One entry alone is larger than $MAX_SIZE bytes")

    private fun decode(bytes: ByteArray): MsgPack {
        if (bytes.size > MAX_SIZE) throw IOException("Command of ${bytes.size} bytes is larger than $MAX_SIZE")
        return MsgPack.fromBytes(bytes)
    }

    private fun nameOf(number: Int): String = names[number] ?: throw IOException("No command $number")

    private fun now(): LocalDateTime =
        (timeSet.toInstant(TimeZone.UTC) + (clock() - timeSetAt).milliseconds).toLocalDateTime(TimeZone.UTC)

    private fun today(): LocalDate = now().date

    private fun Map<String, Value>.isAfter(second: Int, counter: Int): Boolean {
        val timestamp = getValue("timestamp").asInt()
        return timestamp > second || (timestamp == second && getValue("counter").asInt() > counter)
    }

    private fun metricMap(fields: Map<String, Value>): Value =
        MapValue(fields.entries.associate { (key, value) -> numbers.getValue(key).compressInt() to value })

    private fun Value.asInt(): Int = MsgPack.toMsgPack(this).asInt()

    private fun intMap(fields: Map<String, Int>): Value =
        MapValue(fields.entries.associate { (key, value) -> numbers.getValue(key).compressInt() to value.compressInt() })

    private fun ints(list: List<Int>): Value = ArrayValue(list.map { it.compressInt() })

    private fun Any.toValue(): Value = if (this is List<*>) ArrayValue(map { it!!.toValue() }) else (this as Int).compressInt()

    private fun MsgPack.ints(): List<Int> = asList().map { it.asInt() }

    private fun MsgPack.text(): String? = if (isNilValue) null else asString()

    private companion object {
        const val MAX_SIZE = 512
        const val DUMP_BLOCK = 500
        const val APPS_DIR = "/ram/apps"
        const val DAYS_KEPT = 7
        const val SESSION_START = 0
        const val SESSION_STOP = 3
        const val REMOTE_DIAL = 1
        val SESSION_DATA = setOf("session_id", "session_state", "session_gps")
        val NIL: Value = MsgPack.newEmpty().value

        // The commands, named as the phone's MsgPackWatch names them, and the other definition maps. Numbers run on
        // over all maps, map_cmd first, so that map_cmd is number 0.
        val DEFINITIONS: Map<String, List<String>> = mapOf(
            "map_cmd" to listOf(
                "map_cmd", "map_settings", "map_fitness_metrics", "map_buildinfo", "map_diag", "map_diag_event",
                "map_error", "alarm", "alert", "alert_assign", "ancs_filter", "button", "call", "call_replies", "cap", "charger_sim", "comp_btn",
                "comp_def", "complications", "config_base", "config_debug", "crash", "csem_gps_feed", "csem_lib_version",
                "csem_log_data", "csem_speed_calib", "datetime", "debug_apperror", "debug_disconnect", "debug_hardfault",
                "demo_mode", "dfu_ready", "dir", "disp_color", "dnd", "dump_uart", "enterBattery_sim", "fastmode", "file",
                "file_group", "find_phone", "fitness_config", "fitness_current_metrics", "fitness_heartrate_live",
                "fitness_session_data", "fitness_session_feed", "fitness_targets", "forget_device", "format", "history",
                "history_clear", "ifttt_state", "ifttt_trigger", "media", "media_vol", "mkdir", "new_notif", "notif_reply", "onboarding_done", "picture",
                "postmortem", "recalibrate", "recalibrate_hand", "recalibrate_move", "remember_this_spot", "remote_data",
                "remote_data_config", "remove_notif", "rm", "rssi", "set_complication_mode", "settings", "show_view",
                "sleep_day", "speed_read", "status_buildinfo", "status_buildinfo_bl", "status_crash", "status_diag",
                "stepper_exec_predef", "stepper_goto", "steps_day", "steps_target", "stillness", "stopwatch", "sync_done",
                "test_coil", "test_fcte", "timezone", "triggers", "uim_action", "vbat_sim", "vibrator_config",
                "vibrator_end", "vibrator_start", "watch_app_key", "wmh", "sku_colors", "device_error",
            ),
            "map_settings" to listOf("step_goal", "time_format", "left_handed"),
            "map_fitness_metrics" to listOf(
                "timestamp", "counter", "steps", "walk_steps", "run_steps", "other_steps", "cadence", "speed", "distance",
                "energy_expenditure", "activity_class", "stand", "exercise", "heartrate", "heartrate_low", "heartrate_high",
                "resting_heartrate", "sleep_state", "session_id", "session_gps", "session_type", "session_state",
                "session_event", "speed_calibration", "fitness_index", "wrist", "stress", "power", "debug_event",
                "diagnostics_event", "end_of_file",
            ),
            "map_buildinfo" to listOf("version", "build_date", "sku"),
            "map_diag" to listOf("resets", "connections", "battery"),
            "map_diag_event" to listOf("battery_low", "button_stuck"),
            "map_error" to listOf("hard_fault", "watchdog", "pc", "uptime"),
        )
        val BUILD_INFO = mapOf("version" to "1.0.0", "build_date" to "2024-01-01", "sku" to "FKS934-01")
    }
}
