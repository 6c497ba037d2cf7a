/*
 * The two kinds of display: full screen and sub display.
 */
package com.ixlanor.watch.display

enum class DisplayType {
    Full,
    Sub,
}
