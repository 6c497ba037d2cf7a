/*
 * Sends a two-argument call by classId. Value 0 goes to a FitnessQueries method with a Long and a
 * Double, and any other value goes to a composable body with a Composer and an Int.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.Composer

import com.ixlanor.secondo.screens.status.distress.`ComposableSingletons$DistressWalkBottomDialogKt`

import kotlin.jvm.functions.Function2

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda69(public val classId: Int) : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        when (this.classId) {
            // p1 must be a boxed Double; a Float or Int there throws, because casts do not convert
            // numbers.
            0 -> return FitnessQueries.lambdaMVa8stBSv_MkxqsCq97vMrB84os(p0 as Long, p1 as Double)
            else -> return `ComposableSingletons$DistressWalkBottomDialogKt`.lambdaKsNefwiCA0mtTK62QX1qgicEc9U(p0 as Composer, p1 as Int)
        }
    }
}
