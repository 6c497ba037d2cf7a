/*
 * Sends one analytics interaction per update page view: true on start, false on stop.
 */
package com.ixlanor.secondo.screens.whatsnew

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.storage.WhatsNew

class WhatsNewAnalytics(private val updates: List<WhatsNew>) {

    /**
     * Both methods index updates directly, so an out-of-range index throws and sends nothing.
     */
    fun startObserving(index: Int) {
        val update = updates[index]
        ProviderFactory.appAnalytics.sendWhatsNewInteraction(update.updateName, true)
    }

    fun stopObserving(index: Int) {
        val updateShown = updates[index]
        ProviderFactory.appAnalytics.sendWhatsNewInteraction(updateShown.updateName, false)
    }
}
