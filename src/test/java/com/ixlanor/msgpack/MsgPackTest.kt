/*
 * Checks the MessagePack encoder and decoder. It checks the exact bytes of a nested command. For
 * scalars and containers, it checks that the smallest form fitting each value or size is chosen
 * and that every packed value decodes back equal. assertRoundTrip compares only the leading bytes
 * given, so long payloads need not be spelled out.
 */
package com.ixlanor.msgpack

import kotlinx.io.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MsgPackTest {

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun decode(bytes: ByteArray): Value = decoder(Buffer().apply { write(bytes) })

    /** Packs [value], checks its first bytes, and decodes it back to an equal value. */
    private fun assertRoundTrip(value: Value, vararg head: Int) {
        val packed = value.pack()
        assertArrayEquals(bytes(*head), packed.copyOf(head.size))
        assertEquals(value, decode(packed))
    }

    @Test
    fun writeCommandPacksAndReadsBack() {
        // A write command as the device code builds it: {command: [values...]}
        val payload = MsgPack.newArray(intArrayOf(7, 300).toTypedArray())
        // Key 5 holds a five-element array: the nested int array, a string, a boolean, nil and a
        // byte array.
        val command = MsgPack.newIntMap(mapOf(5 to MsgPack.newArray(payload, "ab", true, null, byteArrayOf(9))))
        val packed = command.toMsgPackBytes()
        // 300 is above 255, so it takes a two-byte unsigned form, 0x01 0x2C, while 7 fits in a
        // single byte.
        assertArrayEquals(
            bytes(0x81, 0x05, 0x95, 0x92, 0x07, 0xCD, 0x01, 0x2C, 0xA2, 'a'.code, 'b'.code, 0xC3, 0xC0, 0xC4, 0x01, 0x09),
            packed,
        )

        val read = MsgPack.fromBytes(packed)
        assertTrue(read.isMapValue())
        val values = read.map.getValue(5).asList()
        assertEquals(listOf(7, 300), values[0].asList().map { it.asInt() })
        assertEquals("ab", values[1].asString())
        assertTrue(values[3].isNilValue)
        assertArrayEquals(bytes(9), values[4].asByteArray())
        // toString shows byte arrays in hex and null as nil; asReadableString(true) hides the
        // map's values behind ***.
        assertEquals("{5: [[7, 300], \"ab\", true, nil, 0x09]}", read.toString())
        assertEquals("{5: ***}", read.asReadableString(true))
    }

    @Test
    fun intsTakeTheSmallestForm() {
        // Non-negative values up to 127 and negative ones down to -32 fit in one byte. Past those,
        // each step widens to 1, 2 or 4 extra bytes: -33 needs a signed byte, and -129 no longer
        // fits one and takes two.
        assertRoundTrip(0.compressInt(), 0x00)
        assertRoundTrip(127.compressInt(), 0x7F)
        assertRoundTrip((-32).compressInt(), 0xE0)
        assertRoundTrip(128.compressInt(), 0xCC, 0x80)
        assertRoundTrip(0xFFFF.compressInt(), 0xCD, 0xFF, 0xFF)
        assertRoundTrip(0x10000.compressInt(), 0xCE, 0x00, 0x01, 0x00, 0x00)
        assertRoundTrip((-33).compressInt(), 0xD0, 0xDF)
        assertRoundTrip((-129).compressInt(), 0xD1, 0xFF, 0x7F)
        assertRoundTrip(Int.MIN_VALUE.compressInt(), 0xD2, 0x80, 0x00, 0x00, 0x00)
    }

    @Test
    fun otherScalarsRoundTrip() {
        assertRoundTrip(NilValue, 0xC0)
        assertRoundTrip(BooleanValue(false), 0xC2)
        assertRoundTrip(IntegerValue(0x01020304), 0xD2, 0x01, 0x02, 0x03, 0x04)
        // Unlike compressInt, a LongValue keeps all eight bytes, even for -2.
        assertRoundTrip(LongValue(-2), 0xD3, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFE)
        assertRoundTrip(ULongValue(ULong.MAX_VALUE), 0xCF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF)
        assertRoundTrip(FloatValue(1.5f), 0xCA, 0x3F, 0xC0, 0x00, 0x00)
        assertRoundTrip(DoubleValue(-2.0), 0xCB, 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
    }

    @Test
    fun lengthsTakeTheirSizeBranch() {
        // "é" is two bytes in UTF-8, so str(n) is exactly n bytes: str(31) is 15 of them plus one
        // "a".
        fun str(n: Int) = StringValue("é".repeat(n / 2) + "a".repeat(n % 2))
        fun bin(n: Int) = ByteArrayValue(ByteArray(n) { it.toByte() })
        fun array(n: Int) = ArrayValue(List(n) { it.compressInt() })
        fun map(n: Int) = MapValue((0 until n).associate { it.compressInt() to StringValue("$it") })

        // 31 is the largest string length the one-byte header holds, and 15 the largest for arrays
        // and maps. Larger sizes move to length fields of 1, 2 and 4 bytes, as 32, 256 and 0x10000
        // show.
        assertRoundTrip(str(31), 0xBF)
        assertRoundTrip(str(32), 0xD9, 32)
        assertRoundTrip(str(256), 0xDA, 0x01, 0x00)
        assertRoundTrip(str(0x10000), 0xDB, 0x00, 0x01, 0x00, 0x00)
        assertRoundTrip(bin(255), 0xC4, 0xFF)
        assertRoundTrip(bin(256), 0xC5, 0x01, 0x00)
        assertRoundTrip(bin(0x10000), 0xC6, 0x00, 0x01, 0x00, 0x00)
        assertRoundTrip(array(15), 0x9F)
        assertRoundTrip(array(16), 0xDC, 0x00, 0x10)
        assertRoundTrip(array(0x10000), 0xDD, 0x00, 0x01, 0x00, 0x00)
        assertRoundTrip(map(15), 0x8F)
        assertRoundTrip(map(16), 0xDE, 0x00, 0x10)
        assertRoundTrip(map(0x10000), 0xDF, 0x00, 0x01, 0x00, 0x00)
    }
}
