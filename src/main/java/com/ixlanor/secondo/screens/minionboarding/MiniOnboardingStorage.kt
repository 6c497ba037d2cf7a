package com.ixlanor.secondo.screens.minionboarding

import android.content.Context

/**
 * Whether the user has set up each of the features that have a short introduction of their own, by the feature's
 * name.
 */
object MiniOnboardingStorage {
    private const val STORAGE_NAME = "mini_onboarding_storage"

    fun setConfigured(context: Context, configured: Boolean, name: String) {
        context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit().putBoolean(name, configured).apply()
    }
}
