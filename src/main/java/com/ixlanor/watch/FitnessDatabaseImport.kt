/*
 * Reads fitness data from one database through the parser, imports it into another, then copies
 * each profile row field by field, with one time period bounding both reads.
 */
package com.ixlanor.watch

import com.ixlanor.watch.fitness.FitnessDatabaseParser
import com.ixlanor.watch.fitness.TimePeriod

fun moveFitnessData(from: WatchDatabase, to: WatchDatabase) {
    val period = TimePeriod.none()
    val fitnessData = FitnessDatabaseParser.toFitnessData(from.fitnessQueries, period)
    FitnessDatabaseParser.importFitnessData(to.fitnessQueries, fitnessData)

    // Profiles are copied through their own query, one insert per row, in the order the query
    // returns them.
    from.fitnessQueries.getProfilesInInterval(period.startTs, period.endTs).executeAsList().forEach {
        to.fitnessQueries.insertProfile(
            timestamp = it.timestamp,
            height = it.height,
            weight = it.weight,
            ts_of_birth = it.ts_of_birth,
            gender = it.gender,
            measurement = it.measurement,
            temperature = it.temperature,
            bedtime_hour = it.bedtime_hour,
            bedtime_min = it.bedtime_min
        )
    }
}
