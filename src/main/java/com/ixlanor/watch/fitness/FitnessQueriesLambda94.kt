/*
 * Maps a function through FitnessQueries.mapResultE when classId is 0, and otherwise re-encodes an
 * Encodable under SigV4 percent-encoding.
 */
package com.ixlanor.watch.fitness

import aws.smithy.kotlin.runtime.text.encoding.Encodable
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda94(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.mapResultE(argument as Function1<*, *>)
            else -> {
                val existing = argument as Encodable
                // The already-encoded text is treated as decoded, so it is encoded twice: a%20b
                // becomes a%2520b.
                PercentEncoding.SigV4.encodableFromDecoded(existing.encoded)
            }
        }
    }
}
