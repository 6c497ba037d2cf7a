/*
 * Pairs a classId with one captured value and sends invoke to a FitnessQueries, WillItRainFragment
 * or Distress static method. The capture is cast per branch: a Function1 for 0, a
 * WillItRainFragment for 1 and a Distress otherwise. Each classId must therefore be built with the
 * matching capture type.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.behaviour.environmental.willitrain.WillItRainFragment
import com.ixlanor.watch.behaviour.distress.Distress
import com.ixlanor.watch.display.BasicView
import com.ixlanor.watch.storage.WillItRainShow

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda243(
    public val classId: Int,
    public val captured: Any,
) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            0 -> return FitnessQueries.lambdaQtXzVdqzNsjXMHyucILsTFNi8vw(captured as Function1<Any, Any>, p0 as SqlCursor)
            1 -> return WillItRainFragment.lambdav1VDceJL4QaYroKDP1OTtmre_dc(captured as WillItRainFragment, p0 as WillItRainShow)
            else -> return Distress.lambdaFee9yYw48wmgclJKqE9yCfmJSdI(captured as Distress, p0 as BasicView)
        }
    }
}
