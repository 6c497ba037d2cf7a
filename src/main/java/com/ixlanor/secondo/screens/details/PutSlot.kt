package com.ixlanor.secondo.screens.details

import android.os.Bundle
import com.ixlanor.watch.Slot

/**
 * Puts the slot that a details screen is about into its arguments.
 */
fun Bundle.putSlot(key: String, slot: Slot?) {
    putSerializable(key, slot)
}
