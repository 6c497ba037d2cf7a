/*
 * Passes the received SqlCursor to a FitnessQueries static method and returns its result; any
 * other argument type fails the cast.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda39 : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        return FitnessQueries.lambdaZofX2xmt59700dZDlD42XODR_As(p0 as SqlCursor)
    }
}
