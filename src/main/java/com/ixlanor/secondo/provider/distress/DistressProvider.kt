package com.ixlanor.secondo.provider.distress

import android.content.Context
import com.ixlanor.watch.Slot

/** Where the user set walk me home up: the slot whose screen invited the safety contact, kept on the phone. */
class DistressProvider(private val context: Context) {

    /** Walk me home was set up from [slot]. */
    fun setConfiguredOnSlot(slot: Slot) {
        prefs().edit().putString(KEY_SLOT, slot.name).apply()
    }

    /** Walk me home is no longer set up: the invitation was withdrawn or the safety contact removed. */
    fun setNotConfigured() {
        prefs().edit().remove(KEY_SLOT).apply()
    }

    private fun prefs() = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val STORAGE_NAME = "distress_provider"
        const val KEY_SLOT = "configured_slot"
    }
}
