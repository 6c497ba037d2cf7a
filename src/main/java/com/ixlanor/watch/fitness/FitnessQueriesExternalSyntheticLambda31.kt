/*
 * Sends a two-argument call by classId. Value 0 goes to a FitnessQueries method with a Long and a
 * Double, and any other value goes to a composable body with a Composer and an Int.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.Composer

import com.ixlanor.secondo.screens.status.`ComposableSingletons$BaseStatusScreenKt`

import kotlin.jvm.functions.Function2

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda31(public val classId: Int) : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        when (this.classId) {
            // The casts do no numeric widening, so a boxed Int passed where Long is expected
            // throws.
            0 -> return FitnessQueries.lambdaM_73p8FVSKiNynxymIXCMqHQuHM(p0 as Long, p1 as Double)
            else -> return `ComposableSingletons$BaseStatusScreenKt`.lambdam5LZAOOIcVsuheMDRtT6So2U2BY(p0 as Composer, p1 as Int)
        }
    }
}
