package com.ixlanor.watch

/**
 * File-private: only this file can use these storage and key names.
 */
private const val ONBOARDING_FINISHED_STORAGE = "onboardingFinishedStorage"
private const val KEY_ONBOARDING_DONE = "onboarding"
