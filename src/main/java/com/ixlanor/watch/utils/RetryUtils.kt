/*
 * Retries a suspending Result-returning operation with doubling delays, keeping one running job
 * per key: each call cancels and joins the earlier job under its key, starts a new one on the main
 * dispatcher, stores it in jobMap and removes it once awaited.
 */
package com.ixlanor.watch.utils

import com.ixlanor.logger.debug
import com.ixlanor.watch.ServiceLocator
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

object RetryUtils {
    /**
     * Values are typed as Any so jobs of any result type share one map.
     */
    private val jobMap = ConcurrentMap<String, Deferred<Result<Any>>>()

    suspend fun <T> retryWithExponentialBackoff(
        jobKey: String,
        scope: CoroutineScope,
        maxAttempts: Int = 10,
        baseDelay: Duration = 2.minutes,
        requireNetwork: Boolean = false,
        function: suspend () -> Result<T>,
    ): Result<T> {
        jobMap[jobKey]?.cancelAndJoin()

        @Suppress("UNCHECKED_CAST")
        val job = scope.async(Dispatchers.Main) {
            var attempt = 0
            var result: Result<T>? = null

            // The attempt == 0 check runs the function at least once, even if maxAttempts is zero.
            while ((attempt == 0 || attempt < maxAttempts) && result?.isSuccess != true) {
                if (!coroutineContext.isActive) throw CancellationException("Operation was canceled")

                try {
                    debug { "Tries to run $jobKey with attempt: $attempt / $maxAttempts" }
                    result = function()
                    // Routes a failure Result into the same backoff path as a thrown error.
                    if (result.isFailure) throw Exception("Retry failed")
                } catch (e: Exception) {
                    // The first failure retries at once; later ones wait baseDelay times
                    // 2^(attempt-1), so with 2 minutes, attempts 1, 2 and 3 wait 2, 4 and 8
                    // minutes.
                    val backoffTime = if (attempt == 0) {
                        Duration.ZERO
                    } else {
                        baseDelay * (1L shl (attempt - 1)).toDouble()
                    }

                    debug(throwable = e) { "Failed job($jobKey), retry again in: $backoffTime" }
                    delay(backoffTime)

                    // If network is required, wait until available
                    if (requireNetwork && !ServiceLocator.networkBackend.isAvailable()) {
                        debug { "Network is missing, retry job($jobKey) when available again" }
                        // After five hours without network the timeout yields null and retrying
                        // continues.
                        withTimeoutOrNull(5.hours) {
                            ServiceLocator.networkBackend.awaitAvailable()
                            debug { "Network available, retrying job($jobKey)" }
                        }
                    }
                    attempt++
                }
            }

            // This is null only when every attempt threw; otherwise it is the last returned
            // Result.
            result ?: Result.failure(Exception("Max retries reached - jobKey: $jobKey"))
        } as Deferred<Result<Any>>

        jobMap.put(jobKey, job)
        return job.await().also {
            jobMap.remove(jobKey)
        } as Result<T>
    }
}
