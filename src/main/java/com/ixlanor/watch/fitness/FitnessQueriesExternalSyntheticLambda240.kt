/*
 * Routes one argument, chosen by classId, to one of three targets. These are a FitnessQueries
 * method that reads an SqlCursor, a WillItRain method taking a Scale, and a top-level function
 * taking a GraphicsLayerScope. Each branch casts p0 to the type its own target needs.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.graphics.GraphicsLayerScope

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.behaviour.environmental.willitrain.WillItRain
import com.ixlanor.secondo.screens.workout.sleep.lambdaJS_z_750Z77rTg4cd48fosl53dU
import com.ixlanor.watch.device.Scale

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda240(public val classId: Int) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            // Only classId 0 reaches FitnessQueries. Passing anything other than an SqlCursor here
            // throws ClassCastException before the call is made.
            0 -> return FitnessQueries.lambdakYPZFok1j1UM2iEQxB03g7_ZsuU(p0 as SqlCursor)
            1 -> return WillItRain.lambdaRfn45bftxL2m5yKY_ErFON_bg7w(p0 as Scale)
            else -> return lambdaJS_z_750Z77rTg4cd48fosl53dU(p0 as GraphicsLayerScope)
        }
    }
}
