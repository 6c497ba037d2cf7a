package com.ixlanor.watch

import com.ixlanor.watch.device.files.WatchFile
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.util.SilentSupervisor
import kotlinx.coroutines.CoroutineName

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda1(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * captured must match the branch: a WatchFile for 0, an HttpClientEngineBase otherwise; a null
     * or mismatched value makes the cast throw.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$removeFile$lambda$10`(captured as WatchFile)
        else -> {
            // Engine coroutine context: silent supervisor + engine dispatcher + named context
            val base = captured as HttpClientEngineBase
            // The name is the engine name plus "-context", so an engine named "abc" gives
            // "abc-context".
            SilentSupervisor() + base.dispatcher + CoroutineName(base.engineName + "-context")
        }
    }
}
