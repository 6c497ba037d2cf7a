/*
 * Holds two captured values and a classId, then passes them with the call's argument to one of two
 * targets. Branch 0 treats the captures as a six-argument function and a FitnessQueries instance
 * and adds an SqlCursor. Any other classId treats them as a List and a Function1 and adds a
 * LazyListScope.
 */
package com.ixlanor.watch.fitness

import androidx.compose.foundation.lazy.LazyListScope

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.debugsettings.HeartRateRefDeviceFragment

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function6

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda241(
    public val captured0: Any,
    public val classId: Int,
    public val captured1: Any,
) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            0 -> {
                // The casts to generic function types are unchecked, so a mismatch in their
                // argument types is not caught at this point.
                return FitnessQueries.lambda9p_ccZ68uMoHe6svXO28ji6gd0Q(captured0 as Function6<Any, Any, Any, Any, Any, Any, Any>, captured1 as FitnessQueries, p0 as SqlCursor)
            }
            else -> {
                return HeartRateRefDeviceFragment.lambda76fMqkXrnWg5WxnbVNtJInjqsCE(captured0 as List<Any>, captured1 as Function1<Any, Any>, p0 as LazyListScope)
            }
        }
    }
}
