/*
 * Turns button presses in a pusher slot into webhook calls. execute looks up the WebhookAction
 * bound to the press and hands it to the provider.
 */
package com.ixlanor.secondo.behaviour.webhook

import android.content.Context
import com.ixlanor.secondo.provider.webhook.WebhookAction
import com.ixlanor.secondo.provider.webhook.WebhookProvider
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.ioDispatcher
import kotlinx.coroutines.launch

/** A labs feature: each press calls the webhook the user gave that press. */
class Webhook(private val context: Context, private val provider: WebhookProvider) : Pusher {
    override val type: String = TYPE
    override val analyticsName: String = "webhook"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        // A press with no matching action returns false, meaning the press is not handled.
        // Otherwise the call runs on the I/O dispatcher, and true returns before the call ends.
        val webhook = WebhookAction.entries.firstOrNull { it.buttonAction == action } ?: return false
        ServiceLocator.scope.launch(ioDispatcher()) { provider.call(context, webhook) }
        return true
    }

    companion object {
        const val TYPE = "Webhook"
    }
}
