package com.ixlanor.watch.workout

/**
 * How far a fitness index can be trusted: [Valid] once enough workouts gave one, else [Estimated].
 */
enum class FitnessIndexQuality {
    Valid,
    Estimated,
}
