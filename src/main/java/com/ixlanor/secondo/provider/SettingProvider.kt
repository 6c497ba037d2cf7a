package com.ixlanor.secondo.provider

import com.ixlanor.watch.device.StorageFactory

/**
 * The app's own settings, kept across restarts.
 */
class SettingProvider(storageFactory: StorageFactory) {
    private val storage = storageFactory.createStorage(STORAGE_NAME)

    /** Whether the user went through the activity onboarding, which turns on activity tracking. */
    var activityOnboardingCompleted: Boolean
        get() = storage.getBoolean(KEY_ACTIVITY_ONBOARDING_COMPLETED) ?: false
        set(value) = storage.put(KEY_ACTIVITY_ONBOARDING_COMPLETED, value)

    private companion object {
        const val STORAGE_NAME = "settings"
        const val KEY_ACTIVITY_ONBOARDING_COMPLETED = "activity_onboarding_completed"
    }
}
