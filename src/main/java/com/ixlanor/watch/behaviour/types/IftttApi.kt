package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.location.Spot

public interface IftttApi {
    /** Asks for the page where the user connects IFTTT; the callback gets its URL, or null when there is none. */
    fun setup(callback: (url: String?) -> Unit)
    /**
     * The spot is nullable, so a trigger can be sent without a location.
     */
    fun sendIftttTrigger(action: ButtonAction, spot: Spot?, callback: (success: Boolean, triggerId: String?, errorMessage: String?) -> Unit)
}
