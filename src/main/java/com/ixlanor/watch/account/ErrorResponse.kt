package com.ixlanor.watch.account

/**
 * Error from a call: an optional status code, the message, and whether the failure lay in the
 * network rather than in the answer.
 */
data class ErrorResponse(
    val code: Int?,
    val message: String,
    val isNetworkError: Boolean,
)
