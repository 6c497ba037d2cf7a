/*
 * Picks by id between FitnessQueries.emitAffectedTables210 (id 0) and
 * CustomerSupportApi.configureTimeout (any other id), casting the argument to the type the chosen
 * target takes.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi

import io.ktor.client.plugins.HttpTimeoutConfig

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda210(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // Passing a timeout config with id 0, or a callback with any other id, throws
        // ClassCastException.
        0 -> FitnessQueries.emitAffectedTables210(p0 as Function1<String, Unit>)
        else -> CustomerSupportApi.configureTimeout(p0 as HttpTimeoutConfig)
    }
}
