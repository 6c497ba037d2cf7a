package com.ixlanor.secondo.provider.analytics.page

/**
 * @property Forward navigate forward, usually (but not guaranteed to) by going into the next full
 * screen/page.
 * @property Backward navigate back, usually (but not guaranteed to) by returning to the previous
 * full screen/page
 */
enum class NavigationDirection {
    Forward,
    Backward,
}
