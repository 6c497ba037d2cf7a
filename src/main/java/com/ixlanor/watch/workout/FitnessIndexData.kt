package com.ixlanor.watch.workout

import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.FitnessProvider
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.yearsUntil

/**
 * A fitness index (VO2max, ml/kg/min) with the wearer's age in years when the profile has a birth date, and how far it
 * can be trusted.
 */
data class FitnessIndexData(val value: Int, val age: Int?, val quality: FitnessIndexQuality) {
    companion object {
        fun fromValue(value: Int, profile: FitnessProvider.Profile, quality: FitnessIndexQuality): FitnessIndexData {
            val zone = TimeZone.currentSystemDefault()
            val age = profile.dateOfBirth?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(zone).date.yearsUntil(now().toLocalDateTime(zone).date) }
            return FitnessIndexData(value, age, quality)
        }
    }
}
