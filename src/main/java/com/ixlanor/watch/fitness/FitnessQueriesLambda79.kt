/*
 * Routes its argument to either FitnessQueries.mapResultB or RememberThisSpot.viewLambda.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.behaviour.types.RememberThisSpot
import com.ixlanor.watch.display.BasicView

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda79(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Only 0 selects mapResultB; any other classId expects a BasicView, and an argument of the
        // wrong type throws ClassCastException.
        return when (classId) {
            0 -> FitnessQueries.mapResultB(argument as Function1<*, *>)
            else -> RememberThisSpot.viewLambda(argument as BasicView)
        }
    }
}
