/*
 * Stateless Function1 that routes by classId: 0 forwards a function argument to FitnessQueries,
 * and any other value forwards a GraphicsLayerScope to IntroLoginScreenKt.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.ixlanor.secondo.screens.account.IntroLoginScreenKt

class `FitnessQueries$$ExternalSyntheticLambda180`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$CUNpODcWnlqBQtAsBRmB0lZhHrk`(p0 as Function1<Any?, Any?>?)
            else -> IntroLoginScreenKt.`$r8$lambda$jpEFkm8ELhJ1YDk1Kn3t_57Ts5Y`(p0 as GraphicsLayerScope?)
        }
    }
}
