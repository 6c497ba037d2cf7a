/*
 * Checks that the ByteUtils encoders write little-endian bytes that the reader reads back in the
 * same order. Also checks that the decode functions read big-endian.
 */
package com.ixlanor.bytes

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ByteUtilsTest {

    @Test
    fun littleEndianValuesReadBackAsWritten() {
        val written = ByteUtils.flatten(
            listOf(
                ByteUtils.encodeUInt32LE(0xF1020304u),
                ByteUtils.encodeUInt32LE(-1),
                ByteUtils.encodeUInt16LE(0xFE01u),
                ByteUtils.encodeInt16LE(-2),
                ByteUtils.encodeUInt8(0xFFu),
            ),
        )
        assertEquals("040302f1ffffffff01fefeffff", ByteUtils.toHexStringContinuous(written))

        written.reader {
            assertEquals(0xF1020304u, uInt32LE())
            // Steps over the four bytes written for -1.
            skip(4)
            assertEquals(0xFE01.toUShort(), uInt16LE())
            assertEquals((-2).toShort(), int16LE())
            assertEquals(0xFF, uInt8LE())
        }
    }

    @Test
    fun decodersReadBigEndian() {
        // Each decoder gets a prefix of these eight bytes that matches its width.
        val bytes = byteArrayOf(0xFF.toByte(), 0xFE.toByte(), 0x02, 0x01, 0, 0, 0, 1)
        assertEquals(0xFFFEu.toUShort(), ByteUtils.decodeUInt16(bytes.copyOf(2)))
        assertEquals((-2).toShort(), ByteUtils.decodeInt16(bytes.copyOf(2)))
        assertEquals(0xFFFE0201u, ByteUtils.decodeUInt32(bytes.copyOf(4)))
        // 0xFFFE0201 read as a signed 32-bit value is 0xFFFE0201 − 2³², which is −0x1FDFF.
        assertEquals(-0x1FDFF, ByteUtils.decodeInt32(bytes.copyOf(4)))
        assertEquals(0xFFFE020100000001uL, ByteUtils.decodeUInt64(bytes))
        // [2, 1] decodes big-endian to 0x0201, and encoding that little-endian gives [1, 2].
        assertArrayEquals(byteArrayOf(1, 2), ByteUtils.encodeUInt16LE(ByteUtils.decodeUInt16(byteArrayOf(2, 1))))
    }
}
