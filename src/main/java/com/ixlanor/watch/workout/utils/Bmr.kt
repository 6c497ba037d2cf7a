package com.ixlanor.watch.workout.utils

import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.getProfile
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Instant
import kotlinx.datetime.yearsUntil

/**
 * The calories the body burns at rest in [period] (basal metabolic rate, Mifflin-St Jeor), for the
 * profile in force at the period's start. Unset values count as the watch's defaults: 170 cm,
 * 70 kg, 30 years, male.
 */
fun FitnessQueries.calculateBMR(period: TimePeriod): Int {
    val profile = getProfile(period.startTs).executeAsOneOrNull()
    val weightKg = (profile?.weight ?: DEFAULT_WEIGHT_G) / 1000.0
    val heightCm = (profile?.height ?: DEFAULT_HEIGHT_MM) / 10.0
    val age = profile?.ts_of_birth?.let { birth ->
        getLocalDateTime(Instant.fromEpochMilliseconds(birth)).date.yearsUntil(getLocalDateTime(period.start).date)
    } ?: DEFAULT_AGE
    val genderTerm = if (profile?.gender == FitnessProvider.Profile.Gender.Female.id) -161 else 5
    val perDay = 10 * weightKg + 6.25 * heightCm - 5 * age + genderTerm
    return (perDay * period.durationMs / 1.days.inWholeMilliseconds).roundToInt()
}

private const val DEFAULT_WEIGHT_G = 70_000
private const val DEFAULT_HEIGHT_MM = 1_700
private const val DEFAULT_AGE = 30
