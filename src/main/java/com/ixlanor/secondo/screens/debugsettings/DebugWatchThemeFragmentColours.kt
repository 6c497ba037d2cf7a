package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.watch.image.Kolor

internal class DebugWatchThemeFragmentColours {
    // Yields the 64 colours whose three channels each step through 0, 64, 128 and 192
    suspend fun SequenceScope<Kolor>.invoke() {
        for (red in 0..3) {
            for (green in 0..3) {
                for (blue in 0..3) {
                    // Each channel peaks at 192, so pure white is never produced.
                    yield(Kolor.fromArgb(red * 64, green * 64, blue * 64))
                }
            }
        }
    }
}
