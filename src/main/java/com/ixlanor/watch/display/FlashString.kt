/*
 * Plain watch string that declares a 79-character maximum as a constant.
 */
package com.ixlanor.watch.display

data class FlashString(override val string: String) : WatchString() {
    companion object {
        const val MAX_CHAR_LENGTH = 79
    }
}
