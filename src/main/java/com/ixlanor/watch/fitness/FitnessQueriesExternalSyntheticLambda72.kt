/*
 * Sends a two-argument call by classId. Value 0 goes to a FitnessQueries method with a Long and a
 * Double, and any other value goes to a composable body with a Composer and an Int.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.Composer

import com.ixlanor.secondo.screens.onboarding.permissions.`ComposableSingletons$BackgroundLocationPermissionFragmentKt`

import kotlin.jvm.functions.Function2

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda72(public val classId: Int) : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        when (this.classId) {
            // Both casts are exact: a boxed Int in the Long slot or a Float in the Double slot
            // throws.
            0 -> return FitnessQueries.lambdaIzDgb7jJKv9N0pgMVjdYQqkOmCw(p0 as Long, p1 as Double)
            else -> return `ComposableSingletons$BackgroundLocationPermissionFragmentKt`.lambdaV9dB5mcR_dlKYWVtj7F1uk04l2M(p0 as Composer, p1 as Int)
        }
    }
}
