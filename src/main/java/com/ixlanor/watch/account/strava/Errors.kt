/*
 * Builds the failure result for this package: it logs the message as a warning and wraps it, with
 * the optional code, in a failed WatchLibResult.
 */
package com.ixlanor.watch.account.strava

import com.ixlanor.logger.warn
import com.ixlanor.watch.account.ErrorResponse
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

internal fun createFailureResponse(message: String, code: Int? = null): WatchLibResult.Failure<Boolean, WatchLibException> {
    Unit.warn("StravaClient") { message }
    val response = ErrorResponse(code, message, false)
    return WatchLibResult.Failure(WatchLibException(response))
}
