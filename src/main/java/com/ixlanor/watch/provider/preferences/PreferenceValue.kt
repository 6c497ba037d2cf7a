package com.ixlanor.watch.provider.preferences

import com.ixlanor.msgpack.MsgPack

/**
 * The value of preference [id] as numbers: one number or a list of them, null when the watch holds none.
 */
public class PreferenceValue(public val id: Int, public val value: IntArray?) {
    public companion object {
        /** Reads a value as the watch packs it: an integer, an array of integers, or nil. */
        public fun decodeValueFromMsgpack(id: Int, bytes: ByteArray): PreferenceValue {
            val pack = MsgPack.fromBytes(bytes)
            val value = when {
                pack.isNilValue -> null
                pack.isArrayValue -> pack.asList().map { it.asInt() }.toIntArray()
                else -> intArrayOf(pack.asInt())
            }
            return PreferenceValue(id, value)
        }
    }
}
