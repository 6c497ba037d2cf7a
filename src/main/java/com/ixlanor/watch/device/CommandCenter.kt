package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack

public fun CommandCenter.createReadCommand(name: String, vararg values: Any): Command {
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
