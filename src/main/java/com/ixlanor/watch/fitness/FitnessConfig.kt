package com.ixlanor.watch.fitness

/**
 * The wearer's body values the watch's fitness algorithms need: height in millimetres, weight in grams, birth date in
 * epoch milliseconds, and gender and units as [FitnessProvider.Profile] ids. Unset values get the watch defaults.
 */
public data class FitnessConfig(
    val height: Int? = null,
    val weight: Int? = null,
    val dateOfBirthTs: Long? = null,
    val gender: Int,
    val measurement: Int? = null,
)
