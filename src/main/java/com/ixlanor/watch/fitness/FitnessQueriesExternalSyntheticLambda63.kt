/*
 * Sends a two-argument call by classId. Value 0 goes to a FitnessQueries method with a Long and an
 * Int, and any other value goes to a composable body with a Composer and an Int.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.Composer

import com.ixlanor.secondo.screens.debugsettings.msgpack.`ComposableSingletons$MsgPackFragmentV1Kt`

import kotlin.jvm.functions.Function2

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda63(public val classId: Int) : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        when (this.classId) {
            // The casts do no numeric widening, so p0 must already be a boxed Long.
            0 -> return FitnessQueries.lambdaNqAPjf5Iu6qLV0IFZIHjJ2_F1jY(p0 as Long, p1 as Int)
            else -> return `ComposableSingletons$MsgPackFragmentV1Kt`.lambdaAP_qXJEY7mzAPnuNvg94YQLpy2k(p0 as Composer, p1 as Int)
        }
    }
}
