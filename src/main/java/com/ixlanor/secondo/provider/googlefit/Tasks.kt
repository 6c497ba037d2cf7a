package com.ixlanor.secondo.provider.googlefit

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for the task; its result, or its exception thrown (a cancelled task throws a CancellationException). */
suspend fun <T> Task<T>.getSuspending(): T = suspendCancellableCoroutine { continuation ->
    addOnCompleteListener({ it.run() }) { task ->
        when {
            task.isSuccessful -> continuation.resume(task.result)
            task.isCanceled -> continuation.cancel()
            else -> continuation.resumeWithException(task.exception ?: IllegalStateException("The task failed"))
        }
    }
}
