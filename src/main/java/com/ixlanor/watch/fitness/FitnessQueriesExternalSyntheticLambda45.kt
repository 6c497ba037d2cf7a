/*
 * Chooses by classId between a FitnessQueries method that reads an SqlCursor and a
 * GeoLookupCacheQueries method that takes a Function1.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.storage.cache.GeoLookupCacheQueries

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda45(public val classId: Int) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            // Every classId other than 0 reaches the GeoLookupCacheQueries branch.
            0 -> return FitnessQueries.lambdaYdaWX4__Rs_DLg6sfKPoVYRsn90(p0 as SqlCursor)
            else -> return GeoLookupCacheQueries.lambdaISq08QXvJNUw_fmCHp7AyCMoUPE(p0 as Function1<Any, Any>)
        }
    }
}
