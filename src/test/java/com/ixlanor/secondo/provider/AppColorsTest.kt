/*
 * Stores one colour under the current watch's identifier and another under a different identifier,
 * then checks which of them the theme's chart colours pick up.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.AppHost
import com.ixlanor.watch.AppColorStorage
import com.ixlanor.watch.AppColorType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's colours in the running app: the current watch's product colours, else the app's own. */
@RunWith(RobolectricTestRunner::class)
class AppColorsTest {

    @Test
    fun chartsTakeTheCurrentWatchsStoredColourAndNotAnotherWatchs() {
        AppHost.startLauncher()
        val theme = ProviderFactory.themeProvider
        val ownWalk = theme.chartColors.walk

        AppColorStorage { ProviderFactory.watch.watchManager.currentWatch.identifier }.setColor(AppColorType.Highlight, "#1A2B3C")
        AppColorStorage { "another-watch" }.setColor(AppColorType.Walk, "#445566")

        // The stored hex string #1A2B3C comes back as an opaque ARGB int, 0xFF1A2B3C.
        assertEquals(0xFF1A2B3C.toInt(), theme.chartColors.highlight)
        // The walk colour stored for another watch leaves the value read earlier unchanged.
        assertEquals(ownWalk, theme.chartColors.walk)
    }
}
