package com.ixlanor.watch.provider

/**
 * The kinds of watch face the watch-face screen offers, one face chosen per kind; Invalid holds the faces of no kind.
 */
enum class WatchfaceGroup {
    Invalid,
    Animated,
    Numbers,
    Complications,
}
