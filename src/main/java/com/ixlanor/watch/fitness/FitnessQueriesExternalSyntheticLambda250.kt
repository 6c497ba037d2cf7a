/*
 * Selects by classId among three one-argument targets. These are a FitnessQueries method taking a
 * Function1, a top-level function taking an Int, and an ImagePreview method taking a BottomPusher.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.settings.profile.lambdafCX_PzdDEm2AbCw_h_9fWKltp70
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.watch.display.view.BottomPusher

import kotlin.jvm.functions.Function1

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda250(public val classId: Int) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            0 -> return FitnessQueries.lambdaGm9_xd_jRr2cHmE5B_Xg0zahzkE(p0 as Function1<Any, Any>)
            // p0 must be a boxed Int; a Long or other number fails the cast instead of being
            // converted.
            1 -> return lambdafCX_PzdDEm2AbCw_h_9fWKltp70(p0 as Int)
            else -> return ImagePreview.lambdadZEl8VKLjtLruNOUkdLvh1d10Yw(p0 as BottomPusher)
        }
    }
}
