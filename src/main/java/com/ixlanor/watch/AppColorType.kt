/*
 * Color categories whose key strings go into stored color keys.
 */
package com.ixlanor.watch

enum class AppColorType(val key: String) {
    Highlight("highlight"),
    Walk("walk"),
    Stand("stand"),
    Exercise("exercise"),
}
