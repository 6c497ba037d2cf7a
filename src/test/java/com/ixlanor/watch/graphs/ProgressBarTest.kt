/*
 * Draws a medium horizontal progress bar with a goal of 100 and one entry of 50 onto a 200×40
 * bitmap through AndroidKanvas. Robolectric's native graphics mode paints real pixels, and the
 * test then samples the middle row of each half.
 */
package com.ixlanor.watch.graphs

import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixlanor.secondo.provider.MainFonts
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.toDp
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.theme.DarkThemeChartColors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgressBarTest {
    @Test
    fun halfTheGoalFillsHalfTheBarInTheWalkColour() {
        val walk = 0xFF20C040.toInt()
        val colors = DarkThemeChartColors({ Kolor(-1) }, { Kolor(walk) }, { Kolor(-1) }, { Kolor(-1) })
        val kanvas = AndroidKanvas(RuntimeEnvironment.getApplication())
        val chart = createHorizontalProgressBarChart(kanvas, colors, MainFonts(), BarChartSize.Medium, 100, false, false, barColorType = BarColorType.WALK)
        chart.setData(listOf(BarEntry(50)))
        val bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)
        // Height comes first here: 40 and then 200 match the bitmap's 40 rows and 200 columns.
        chart.setChartSize(40.toDp(), 200.toDp())
        kanvas.setNativeCanvas(Canvas(bitmap))

        chart.draw()

        assertEquals(walk, bitmap.getPixel(50, 20))
        // x = 150 lies past the half-way mark at 100 and stays fully transparent.
        assertEquals(0, bitmap.getPixel(150, 20))
    }
}
