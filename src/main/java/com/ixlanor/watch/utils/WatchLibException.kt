package com.ixlanor.watch.utils

import com.ixlanor.watch.account.ErrorResponse

/**
 * The error of a failed library call; its message is the message of the response.
 */
class WatchLibException(val response: ErrorResponse) : Exception(response.message) {
    companion object {
        /**
         * A null message becomes a generic text, so every failure has one.
         */
        fun getDefaultErrorException(message: String?): WatchLibException =
            WatchLibException(ErrorResponse(null, message ?: "Unknown error", false))

        val missingCredentialsException: WatchLibException
            get() = WatchLibException(ErrorResponse(null, "Missing session credentials", false))

        val noTokenAvailableException: WatchLibException
            get() = WatchLibException(ErrorResponse(null, "No token available", false))
    }
}
