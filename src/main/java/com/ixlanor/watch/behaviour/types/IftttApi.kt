package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.location.Spot

public interface IftttApi {
    fun setup(callback: (error: String?) -> Unit)
    /**
     * The spot is nullable, so a trigger can be sent without a location.
     */
    fun sendIftttTrigger(action: ButtonAction, spot: Spot?, callback: (success: Boolean, failReason: String?, exception: String?) -> Unit)
}
