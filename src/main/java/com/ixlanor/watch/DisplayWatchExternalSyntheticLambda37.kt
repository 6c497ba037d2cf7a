package com.ixlanor.watch

import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.files.WatchFile
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda37(val first: Any?, val classId: Int, val second: Any?) : Function0<Any?> {

    /**
     * first is a WatchFile for branch 0 and a CoroutineContext otherwise.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$downloadFile$lambda$25$lambda$24`(first as WatchFile, second as FileResult)
        else -> {
            // Streams the outgoing content through a channel written on the given context
            val content = second as OutgoingContent
            // The WriteChannelContent cast runs inside the GlobalScope writer, so a wrong content
            // type fails in that coroutine, not in invoke().
            GlobalScope.writer(first as CoroutineContext) {
                (content as OutgoingContent.WriteChannelContent).writeTo(channel)
            }.channel
        }
    }
}
