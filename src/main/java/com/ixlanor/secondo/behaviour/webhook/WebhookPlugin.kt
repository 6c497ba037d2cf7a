/*
 * Registers the webhook behaviour. initBehaviour builds it with the app context and the provider
 * from ProviderFactory, and WebhookFragment opens under this plugin's type.
 */
package com.ixlanor.secondo.behaviour.webhook

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot

/** Webhooks: a press calls a web address of the user's choice. */
class WebhookPlugin : BehaviourPlugin<Webhook> {
    override val type: String = Webhook.TYPE
    override val nameId: Int = R.string.behaviour_name_webhook
    override val iconResourceId: Int = R.drawable.ic_webhooks
    override lateinit var behaviour: Webhook

    override fun initBehaviour(context: Context) {
        behaviour = Webhook(context, ProviderFactory.getWebhookProvider())
    }

    /**
     * Passing the type makes the fragment's arguments name the webhook behaviour.
     */
    override fun createFragment(slot: Slot): Fragment = WebhookFragment.newInstance(slot, type)
}
