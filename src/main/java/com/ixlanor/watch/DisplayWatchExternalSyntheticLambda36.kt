package com.ixlanor.watch

import com.ixlanor.watch.device.files.WatchFile
import io.ktor.http.content.OutgoingContent

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda36(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * Branch 0 needs a WatchFile; otherwise captured must be ReadChannelContent, and its
     * readFrom() result is returned.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$downloadFile$lambda$21`(captured as WatchFile)
        else -> (captured as OutgoingContent.ReadChannelContent).readFrom()
    }
}
