/*
 * Sends each command name to the matching fromActionId factory, and an unknown name returns null
 * without logging.
 */
package com.ixlanor.watch.display

object FirmwareCommandParser {

    internal fun parseCommand(commandName: String, actionId: Int): FirmwareCommand? {
        return when (commandName) {
            "remember_this_spot" -> RememberThisSpotCommand.fromActionId(actionId)
            "ifttt_trigger" -> IftttCommand.fromActionId(actionId)
            "find_phone" -> FindPhoneCommand.fromActionId(actionId)
            else -> null
        }
    }
}
