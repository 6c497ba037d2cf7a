package com.ixlanor.watch.device

import com.ixlanor.bytes.ByteUtils
import com.ixlanor.msgpack.MsgPack

/**
 * One encoded command: its [name], the [payload] as sent and the bytes that go to the watch.
 */
public class Command(public val name: String, public val payload: MsgPack, public val msgpackAsBytes: ByteArray) {

    /**
     * The command for logs, with the bytes in hex when [withBytes] is set. The payload of a sensitive command is
     * shown as *** and its bytes are left out.
     */
    public fun toString(withBytes: Boolean): String {
        val hidden = name in sensetiveCommands
        val text = "\"$name\" ${payload.asReadableString(hidden)}"
        return if (withBytes && !hidden) "$text [${ByteUtils.toHex(msgpackAsBytes)}]" else text
    }

    override fun toString(): String = toString(false)

    public companion object {
        /** Commands whose payload is a secret, kept out of logs. */
        public val sensetiveCommands: Set<String> = setOf("watch_app_key")
    }
}
