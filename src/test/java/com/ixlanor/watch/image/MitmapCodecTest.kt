package com.ixlanor.watch.image

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import com.ixlanor.watch.image.pickers.NotificationColorPalettePicker
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MitmapCodecTest {
    private val t = 0
    private val w = 0xFFFFFFFF.toInt()
    private val g = 0xFF181818.toInt() // exact in RGB565 too
    private val r = 0xFFFF0000.toInt()
    private val b = 0xFF0000FF.toInt()

    // A transparent top row (left out of the data), a run long enough to pack, two own colours.
    private val pixels = intArrayOf(
        t, t, t, t, t, t, t, t,
        r, r, r, r, r, r, w, g,
        b, g, r, t, t, t, t, t,
    )

    @Test
    fun gl4ImageRoundTrips() {
        val bytes = Mitmap(8, 3, pixels).bytesGl4
        val decoded = bytes.decodeToMitmap()
        assertEquals(8, decoded.width)
        assertEquals(3, decoded.height)
        assertEquals(FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT_PACK), decoded.format)
        assertArrayEquals(pixels, decoded.pixels)
    }

    @Test
    fun lvglImageRoundTrips() {
        val format = FormatType.Lvgl(LvglFormatType.TRUE_COLOR_ALPHA)
        val decoded = Mitmap(8, 3, pixels, format).bytesLvgl.decodeToMitmap()
        assertEquals(format, decoded.format)
        assertArrayEquals(pixels, decoded.pixels)
    }

    @Test
    fun blackAndWhiteIconEncodes() {
        // Every colour is in the predefined palette, so median cut has nothing left to split.
        val icon = intArrayOf(w, t, t, w)
        val decoded = Mitmap(2, 2, icon, palettePicker = NotificationColorPalettePicker).bytesGl4.decodeToMitmap()
        assertArrayEquals(icon, decoded.pixels)
    }
}
