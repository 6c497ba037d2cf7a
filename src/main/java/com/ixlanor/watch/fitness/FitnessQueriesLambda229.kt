/*
 * Selects by id among an affected-tables emitter, Distress.onButtonPressed and content negotiation
 * setup for UserMessageHttpClient, casting the single argument to the chosen target's type.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.behaviour.distress.Distress
import com.ixlanor.watch.display.view.Button
import com.ixlanor.watch.provider.usercommunication.UserMessageHttpClient

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda229(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.emitAffectedTables229(it as Function1<String, Unit>)
        // Id 1 needs a Button. Every id other than 0 and 1 configures content negotiation.
        1 -> Distress.onButtonPressed(it as Button)
        else -> UserMessageHttpClient.configureContentNegotiation(it as ContentNegotiationConfig)
    }
}
