/*
 * Selects by classId among three one-argument targets. These are a FitnessQueries method taking a
 * Function1, an AnalyticsPageTracker method taking a List, and a RememberThisSpot method taking a
 * BasicView.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPageTracker
import com.ixlanor.watch.behaviour.types.RememberThisSpot
import com.ixlanor.watch.display.BasicView

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda7(public val classId: Int) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            0 -> return FitnessQueries.lambdaty2c8dEE4SNDjUT32CMTJmYCvzw(p0 as Function1<Any, Any>)
            // The List cast is unchecked, so element types are not verified here.
            1 -> return AnalyticsPageTracker.lambdabWkiBn1G2Wh1LmhM2K2inKQ94YM(p0 as List<Any>)
            else -> return RememberThisSpot.lambdaNxwwSkkFocEWgnOqbcgFQEiaehM(p0 as BasicView)
        }
    }
}
