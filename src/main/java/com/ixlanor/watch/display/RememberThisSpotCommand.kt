/*
 * Commands tagged with the RememberThisSpotFw app id; fromActionId maps action 1 to SaveSpot, and
 * logs a warning and returns null for any other id.
 */
package com.ixlanor.watch.display

import com.ixlanor.logger.warn

interface RememberThisSpotCommand : FirmwareCommand {
    override val appId: AppId get() = AppId.RememberThisSpotFw

    data object SaveSpot : RememberThisSpotCommand

    companion object Companion {
        fun fromActionId(actionId: Int): RememberThisSpotCommand? {
            return when (actionId) {
                1 -> SaveSpot
                else -> {
                    warn("RememberThisSpotCommand") { "Unknown actionId: $actionId" }
                    null
                }
            }
        }
    }
}
