package com.ixlanor.secondo.provider.productinfo.watchimage

/**
 * The pictures of a watch model: the watch itself and its hands.
 */
enum class WatchImageType {
    SKU,
    MAIN_HOUR_HAND,
    MAIN_MIN_HAND,
    SUB_MIN_HAND,
}
