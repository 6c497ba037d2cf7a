/*
 * Writes an alert value through the provider's IO; when that IO is null the write is skipped, and
 * failures are only logged, never rethrown.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.sendVibrationAlert(provider: WatchProvider, alert: Int) {
    try {
        provider.io?.writeAlert(alert)
    } catch (exception: Exception) {
        debug("Failed to write alert", throwable = exception)
    }
}
