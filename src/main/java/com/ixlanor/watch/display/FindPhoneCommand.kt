/*
 * Turns firmware find-phone action ids into commands. Id 1 plays the sound and 0 stops it. Any
 * other id is logged as a warning and returns null.
 */
package com.ixlanor.watch.display

import com.ixlanor.logger.warn

sealed interface FindPhoneCommand : FirmwareCommand {
    companion object {

        fun fromActionId(actionId: Int): FindPhoneCommand? {
            return when (actionId) {
                0 -> StopSound
                1 -> PlaySound
                else -> {
                    warn(tag = "FindPhoneCommand") { "Unknown actionId: $actionId" }
                    return null
                }
            }
        }
    }
    /**
     * Both find-phone commands report the same app id.
     */
    override val appId: AppId
        get() = AppId.FindPhoneFw

    data object PlaySound : FindPhoneCommand
    data object StopSound : FindPhoneCommand
}
