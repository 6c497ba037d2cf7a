package com.ixlanor.watch

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory

/**
 * File-private: only this file can use these storage and key names.
 */
private const val ONBOARDING_FINISHED_STORAGE = "onboardingFinishedStorage"
private const val KEY_ONBOARDING_DONE = "onboarding"

/**
 * Whether the user has gone through the app's onboarding on this phone. A watch that has not been told yet hears
 * it at its next connect (onboarding_done), which ends its hint to open the app.
 */
public class OnboardingFinishedStorage(storageFactory: StorageFactory) {
    private val storage: BasicStorage = storageFactory.createStorage(ONBOARDING_FINISHED_STORAGE)

    /** False until the onboarding ends; a missing key reads as false. */
    public var isOnboardingFinished: Boolean
        get() = storage.getBoolean(KEY_ONBOARDING_DONE) ?: false
        set(value) = storage.put(KEY_ONBOARDING_DONE, value)
}
