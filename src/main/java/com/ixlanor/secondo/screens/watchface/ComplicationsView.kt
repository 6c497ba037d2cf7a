package com.ixlanor.secondo.screens.watchface

/**
 * The complications face as the watch-face screen shows it: a complication above and one below the time.
 */
object ComplicationsView {
    /** Where on the face a complication goes. */
    enum class Slot { TOP, BOTTOM }
}
