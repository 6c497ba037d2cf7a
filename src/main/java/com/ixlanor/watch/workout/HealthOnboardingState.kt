package com.ixlanor.watch.workout

/**
 * Where the health dashboard's guided tour stands; the dashboard shows no tour while [Inactive].
 */
enum class HealthOnboardingState {
    Inactive,
}
