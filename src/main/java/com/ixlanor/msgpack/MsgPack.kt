package com.ixlanor.msgpack

import com.ixlanor.bytes.ByteUtils
import kotlinx.io.Buffer
import java.io.IOException

/**
 * One MessagePack value as the device code handles it: built from plain Kotlin values, read back as
 * Kotlin types, and turned into the bytes that go to the watch. A read of the wrong kind throws
 * [IOException].
 */
public class MsgPack private constructor(internal val value: Value) {

    public val isNilValue: Boolean get() = value == NilValue

    public val isStringValue: Boolean get() = value is StringValue

    public val isArrayValue: Boolean get() = value is ArrayValue

    /** True for every int form, signed or unsigned, of any width. */
    public val isIntegerValue: Boolean get() = value.integerOrNull() != null

    public fun isMapValue(): Boolean = value is MapValue

    /** Entries of a map keyed by ints, such as command numbers. */
    public val map: Map<Int, MsgPack>
        get() = asMap().entries.associate { (key, entry) -> MsgPack(key).asInt() to MsgPack(entry) }

    /** Entries of a map keyed by strings, such as file names. */
    public val stringMap: Map<String, MsgPack>
        get() = asMap().entries.associate { (key, entry) -> MsgPack(key).asString() to MsgPack(entry) }

    /** Any int form; wider values keep their low 32 bits. */
    public fun asInt(): Int = asLong().toInt()

    public fun asLong(): Long = value.integerOrNull() ?: throw typeError("an integer")

    public fun asString(): String = (value as? StringValue)?.string ?: throw typeError("a string")

    public fun asByteArray(): ByteArray = (value as? ByteArrayValue)?.byteArray ?: throw typeError("binary")

    public fun asList(): List<MsgPack> = ((value as? ArrayValue) ?: throw typeError("an array")).array.map { MsgPack(it) }

    /**
     * The value as JSON-like text for logs. With [hidePayload] only the keys of a map are shown, e.g.
     * {12: ***}, and any other value is *** as a whole.
     */
    public fun asReadableString(hidePayload: Boolean): String = when {
        !hidePayload -> value.readable()
        value is MapValue -> value.map.keys.joinToString(", ", "{", "}") { "${it.readable()}: ***" }
        else -> "***"
    }

    public fun toMsgPackBytes(): ByteArray = value.pack()

    /** A string gives its text as it is; anything else its readable form. */
    override fun toString(): String = (value as? StringValue)?.string ?: value.readable()

    private fun asMap(): Map<Value, Value> = ((value as? MapValue) ?: throw typeError("a map")).map

    private fun typeError(expected: String) = IOException("Expected $expected but got ${value.readable()}")

    public companion object {
        public fun newInt(value: Int): MsgPack = MsgPack(value.compressInt())

        public fun newString(value: String): MsgPack = MsgPack(StringValue(value))

        public fun newBoolean(value: Boolean): MsgPack = MsgPack(BooleanValue(value))

        /** Stands for an empty reply, so it reads as nil. */
        public fun newEmpty(): MsgPack = MsgPack(NilValue)

        /**
         * An array of the given values; each may be null, a Boolean, Int, String, ByteArray, MsgPack,
         * or an Array or List of these.
         */
        public fun newArray(vararg values: Any?): MsgPack = MsgPack(values.toValue())

        @JvmName("newArrayOfArray")
        public fun newArray(values: Array<out Any?>): MsgPack = MsgPack(values.toValue())

        public fun newArray(values: List<Any?>): MsgPack = MsgPack(values.toValue())

        /** A map with int keys; values are taken as in [newArray]. */
        public fun newIntMap(map: Map<Int, Any?>): MsgPack =
            MsgPack(MapValue(map.entries.associate { (key, entry) -> key.compressInt() to entry.toValue() }))

        public fun fromBytes(bytes: ByteArray): MsgPack = MsgPack(decoder(Buffer().apply { write(bytes) }))

        public fun toMsgPack(value: Value): MsgPack = MsgPack(value)

        private fun Any?.toValue(): Value = when (this) {
            null -> NilValue
            is MsgPack -> value
            is Boolean -> BooleanValue(this)
            is Int -> compressInt()
            is String -> StringValue(this)
            is ByteArray -> ByteArrayValue(this)
            is Array<*> -> ArrayValue(map { it.toValue() })
            is List<*> -> ArrayValue(map { it.toValue() })
            else -> throw IllegalArgumentException("Cannot pack ${this::class.simpleName} as MessagePack")
        }
    }
}

private fun Value.integerOrNull(): Long? = when (this) {
    is FixIntValue -> byte.toLong()
    is ByteValue -> byte.toLong()
    is ShortValue -> short.toLong()
    is IntegerValue -> integer.toLong()
    is LongValue -> long
    is UByteValue -> ubyte.toLong()
    is UShortValue -> ushort.toLong()
    is UIntegerValue -> uinteger.toLong()
    is ULongValue -> ulong.toLong()
    else -> null
}

private fun Value.readable(): String = when (this) {
    NilValue -> "nil"
    is BooleanValue -> boolean.toString()
    is FloatValue -> float.toString()
    is DoubleValue -> double.toString()
    is ULongValue -> ulong.toString()
    is StringValue -> "\"$string\""
    is ByteArrayValue -> "0x" + ByteUtils.toHexStringContinuous(byteArray)
    is ArrayValue -> array.joinToString(", ", "[", "]") { it.readable() }
    is MapValue -> map.entries.joinToString(", ", "{", "}") { "${it.key.readable()}: ${it.value.readable()}" }
    else -> integerOrNull().toString()
}
