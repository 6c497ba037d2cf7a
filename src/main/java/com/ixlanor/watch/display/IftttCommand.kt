/*
 * Turns an action id into one of three applet commands, all of which report the IftttFw app
 * through the default appId.
 */
package com.ixlanor.watch.display

import com.ixlanor.logger.warn

interface IftttCommand : FirmwareCommand {
    override val appId: AppId
        get() = AppId.IftttFw

    data object Applet1 : IftttCommand
    data object Applet2 : IftttCommand
    data object Applet3 : IftttCommand

    companion object {
        /**
         * Ids 0 to 2 map in order to Applet1 to Applet3; any other id logs a warning and returns
         * null.
         */
        fun fromActionId(actionId: Int): IftttCommand? = when (actionId) {
            0 -> Applet1
            1 -> Applet2
            2 -> Applet3
            else -> {
                warn("IftttCommand") { "Unknown actionId: $actionId" }
                null
            }
        }
    }
}
