/*
 * Dispatches on `classId$internal`. Id 0 maps a SqlCursor through a captured two-argument mapper,
 * and other ids apply logging configuration through a captured StravaHttpClient.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.account.strava.StravaHttpClient

import io.ktor.client.plugins.logging.LoggingConfig

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda196(
    @JvmField val `classId$internal`: Int,
    @JvmField val `$mapper`: Any?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // `$mapper` is a Function2 for id 0 and a StravaHttpClient otherwise, so the constructor
        // arguments must match the id.
        0 -> FitnessQueries.mapTwoColumns((`$mapper` as Function2<Any?, Any?, Any>), (p0 as SqlCursor))
        else -> StravaHttpClient.configureLogging((`$mapper` as StravaHttpClient), (p0 as LoggingConfig))
    }
}
