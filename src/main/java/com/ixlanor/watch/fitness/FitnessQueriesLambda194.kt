/*
 * Holds two captured values and an id. When invoked, it forwards them with the single argument
 * either to a five-column cursor mapper in FitnessQueries (id 0) or to
 * DemoModeProvider.insertPeriodData (any other id).
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.provider.demo.DemoModeProvider

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda194(
    @JvmField val `$this$activitiesInPeriodImpl`: Any?,
    @JvmField val `classId$internal`: Int,
    @JvmField val `$period`: Any?,
) : Function1<Any?, Any?> {
    /**
     * Both captured fields are typed Any? and cast in each branch. The same field must hold a
     * Function5 for id 0 but a DemoModeProvider for any other id.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // For id 0 the argument must be a SqlCursor, and otherwise a TransactionWithoutReturn.
        0 -> FitnessQueries.mapFiveColumns(
            (`$this$activitiesInPeriodImpl` as Function5<Any?, Any?, Any?, Any?, Any?, Any>),
            (`$period` as FitnessQueries),
            (p0 as SqlCursor)
        )
        else -> DemoModeProvider.insertPeriodData(
            (`$this$activitiesInPeriodImpl` as DemoModeProvider),
            (`$period` as TimePeriod),
            (p0 as TransactionWithoutReturn)
        )
    }
}
