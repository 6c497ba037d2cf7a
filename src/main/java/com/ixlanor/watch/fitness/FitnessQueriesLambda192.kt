/*
 * Wraps two unrelated one-argument calls behind a single Function1, and the integer
 * `classId$internal` fixed at construction chooses which one runs.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.account.strava.StravaHttpClient

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda192(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    /**
     * Only id 0 maps a cursor, and every other id, including negatives, configures content
     * negotiation. An argument of the wrong type throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.mapCursor192(p0 as SqlCursor)
        else -> StravaHttpClient.configureContentNegotiation(p0 as ContentNegotiationConfig)
    }
}
