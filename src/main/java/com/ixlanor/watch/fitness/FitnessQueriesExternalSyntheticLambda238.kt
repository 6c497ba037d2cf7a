/*
 * Puts three unrelated one-argument targets behind one Function1 and picks one by classId when
 * invoked. The argument is cast to whatever type the chosen target expects.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.environmental.uvindex.lambdaGrSoZI8ryFklp8gsIiWPO_f9fyc
import com.ixlanor.watch.behaviour.distress.Distress
import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.storage.UvIndexShow

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda238(public val classId: Int) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        // Any classId other than 0 or 1 falls to the Distress branch. A wrong value therefore
        // reaches that target and throws on the Display cast if the argument has another type.
        when (this.classId) {
            0 -> return FitnessQueries.lambdaCi_ZOs3_rykX5519kC2zw_b4vKk(p0 as Function1<Any, Any>)
            1 -> return lambdaGrSoZI8ryFklp8gsIiWPO_f9fyc(p0 as UvIndexShow)
            else -> return Distress.lambdagmjGx_ZELM_0Gg_sN1CGcCz1xbc(p0 as Display)
        }
    }
}
