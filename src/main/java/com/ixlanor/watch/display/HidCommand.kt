/*
 * HID media commands with their numeric codes, which are not contiguous.
 */
package com.ixlanor.watch.display

enum class HidCommand(val command: Int) {
    BTN_RELEASE(0),
    VOLUME_DOWN(1),
    VOLUME_UP(2),
    PLAY_PAUSE(10),
    MUTE(20),
}
