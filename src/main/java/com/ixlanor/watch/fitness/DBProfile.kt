package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter

/**
 * The user profile as set at timestamp; the one in force at a time is the latest before it.
 */
@Suppress("PropertyName")
data class DBProfile(
    val timestamp: Long,
    val height: Int?,
    val weight: Int?,
    val ts_of_birth: Long?,
    val gender: Int?,
    val measurement: Int?,
    val temperature: Int?,
    val bedtime_hour: Int?,
    val bedtime_min: Int?,
) {
    /** The profile's bedtime; null when it has none. */
    val bedtime: Bedtime?
        get() = if (bedtime_hour != null && bedtime_min != null) Bedtime(bedtime_hour, bedtime_min) else null

    class Adapter(
        val heightAdapter: ColumnAdapter<Int, Long>,
        val weightAdapter: ColumnAdapter<Int, Long>,
        val genderAdapter: ColumnAdapter<Int, Long>,
        val measurementAdapter: ColumnAdapter<Int, Long>,
        val temperatureAdapter: ColumnAdapter<Int, Long>,
        val bedtime_hourAdapter: ColumnAdapter<Int, Long>,
        val bedtime_minAdapter: ColumnAdapter<Int, Long>,
    )
}
