package com.ixlanor.watch

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.graphs.CircularProgressChart

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda33(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * Zero expects captured as a FileDescriptor; any other classId expects a
     * CircularProgressChart.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$updateFile$lambda$3`(captured as FileDescriptor)
        else -> CircularProgressChart.chartValue(captured as CircularProgressChart)
    }
}
