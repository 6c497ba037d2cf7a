/*
 * Maps classId to one of three single-argument calls, casting the captured value to a
 * FileDescriptor, LottieAnimatable or LineChart accordingly.
 */
package com.ixlanor.watch

import com.airbnb.lottie.compose.LottieAnimatable
import com.ixlanor.secondo.screens.launcherpinned.animationProgress
import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.graphs.LineChart

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda42(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * Any classId besides 0 and 1, including negatives, evaluates LineChart.chartValue, so the
     * capture must then be a LineChart.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$33`(captured as FileDescriptor)
        1 -> animationProgress(captured as LottieAnimatable)
        else -> LineChart.chartValue(captured as LineChart)
    }
}
