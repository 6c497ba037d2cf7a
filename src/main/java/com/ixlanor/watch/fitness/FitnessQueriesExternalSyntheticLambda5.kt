/*
 * Passes the received SqlCursor to a FitnessQueries static method and returns its result; any
 * other argument type fails the cast.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda5 : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        return FitnessQueries.lambdaCbvLY3FweYDBdIsnX_QgRdHjswY(p0 as SqlCursor)
    }
}
