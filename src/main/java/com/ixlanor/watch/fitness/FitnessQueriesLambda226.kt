/*
 * Routes one argument by id, either to FitnessQueries.emitAffectedTables226 (id 0) or to
 * UserCommunicationApi.configureJson (any other id).
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.provider.usercommunication.UserCommunicationApi

import kotlinx.serialization.json.JsonBuilder

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda226(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // Id 0 needs a String-to-Unit callback and any other id needs a JsonBuilder. Any other
        // argument throws ClassCastException.
        0 -> FitnessQueries.emitAffectedTables226(p0 as Function1<String, Unit>)
        else -> UserCommunicationApi.configureJson(p0 as JsonBuilder)
    }
}
