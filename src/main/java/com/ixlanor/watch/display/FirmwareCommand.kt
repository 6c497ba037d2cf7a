/*
 * Sealed command type, where each command names the app id it belongs to.
 */
package com.ixlanor.watch.display

sealed interface FirmwareCommand {
    val appId: AppId
}
