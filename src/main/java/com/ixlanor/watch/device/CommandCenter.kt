package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The names and numbers of one watch's commands, settings and other definitions. The watch numbers them itself and
 * sends each definition map (map_cmd, map_settings, map_fitness_metrics, ...) on request; only map_cmd has a fixed
 * number, so that it can be asked for first. Numbers are unique over all maps, so one lookup serves them all.
 */
public class CommandCenter {
    private val definitions = MutableStateFlow<Map<String, Map<Int, String>>>(emptyMap())
    private var numbers: Map<String, Int> = mapOf(MAP_CMD to MAP_CMD_NUMBER)
    private var names: Map<Int, String> = mapOf(MAP_CMD_NUMBER to MAP_CMD)

    public fun isMapKnown(key: String): Boolean = key in definitions.value

    /** Keeps the definition map [key] as read from the watch ({number: name}) and learns its names. */
    public fun parseDefinitionMapAndCache(key: String, map: Map<Int, String>) {
        numbers = numbers + map.entries.associate { (number, name) -> name to number }
        names = names + map
        definitions.value = definitions.value + (key to map)
    }

    /** The number of [name], or -1 when the watch has not defined it. */
    public fun getCommandNumber(name: String): Int = numbers[name] ?: -1

    public fun hasCommand(name: String): Boolean = name in numbers

    /** The name of [number]; a number the watch has not defined stays as its digits. */
    public fun translate(number: Int): String = names[number] ?: number.toString()

    public fun <T> translate(map: Map<Int, T>): Map<String, T> = map.mapKeys { translate(it.key) }

    public fun hasFastMode(): Boolean = hasCommand("fastmode")

    /** The definition map [key], null until it has been read. */
    public fun observeDefinition(key: String): Flow<Map<Int, String>?> = definitions.map { it[key] }

    public companion object {
        public const val MAP_CMD: String = "map_cmd"
        public const val MAP_CMD_NUMBER: Int = 0
    }
}

public fun CommandCenter.createReadCommand(name: String, vararg values: Any?): Command {
    val command = getCommandNumber(name)
    // No values sends the bare command number; otherwise an array led by the number, then the
    // values.
    val pack = if (values.isEmpty()) {
        MsgPack.newInt(command)
    } else {
        MsgPack.newArray(command, *values)
    }
    return createCommand(name, command, pack)
}

public fun CommandCenter.createWriteCommand(name: String, value: MsgPack): Command {
    val commandNumber = getCommandNumber(name)
    // Writes are a one-entry map keyed by command number.
    val pack = MsgPack.newIntMap(mapOf(commandNumber to value))
    return createCommand(name, commandNumber, pack)
}

// A negative command number means the name is unknown to the command center
private fun createCommand(name: String, command: Int, payload: MsgPack): Command {
    if (command < 0) {
        throw Exception("No such command found: $name")
    }
    val bytes = payload.toMsgPackBytes()

    return Command(name, payload, bytes)
}
