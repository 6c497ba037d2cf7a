/*
 * Dispatches one argument to a cursor row reader, a weather bottom-pusher callback or a
 * DBWatchQueries notifier.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.behaviour.types.WeatherApp
import com.ixlanor.watch.display.view.BottomPusher
import com.ixlanor.watch.storage.models.DBWatchQueries

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda8(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // classId 2, or any value other than 0 and 1, reaches notifyLambdaA; an argument of the
        // wrong type throws ClassCastException.
        return when (classId) {
            0 -> FitnessQueries.readRow(argument as SqlCursor)
            1 -> WeatherApp.bottomPusherLambda(argument as BottomPusher)
            else -> DBWatchQueries.notifyLambdaA(argument as Function1<*, *>)
        }
    }
}
