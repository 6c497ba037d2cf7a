/*
 * Turns a list of draw commands into the bytes of one msgpack array, holding one integer-keyed map
 * per command.
 */
package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.display.CommandType
import com.ixlanor.watch.display.DrawCommand
import com.ixlanor.watch.display.Parameter

public fun List<DrawCommand>.toMsgPackBytes(): ByteArray {
    return MsgPack.newArray(this.map { drawCommand ->

        val map = drawCommand.parameters().map {
            // Keys use the parameter id; a CommandType value becomes its id, so one with id 3
            // becomes 3, and any other value is kept unchanged.
            it.key.id to (if (it.value is CommandType) (it.value as CommandType).id else it.value)
        }.toMap()

        MsgPack.newIntMap(map)
    }).toMsgPackBytes()
}
