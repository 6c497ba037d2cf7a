package com.ixlanor.secondo.screens.minionboarding

import android.content.Context
import androidx.core.content.edit

/**
 * Which notification items the user has set up, by the item's name.
 */
object MiniOnboardingStorage {
    private const val PREFS = "mini_onboarding"

    /** Keeps whether the item [name] is set up; nothing without a [context]. */
    fun setConfigured(context: Context?, configured: Boolean, name: String) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit { putBoolean(name, configured) }
    }
}
